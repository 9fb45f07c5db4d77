package com.galdevik.purple.red.nature.flower.wallpapers;

	/**
	 * Parses a comma-separated string of at least eight fields, stripping spaces from each. For
	 * example, "5,30,20,1,0,2,Ad Key,Hi there" gives minimum 1 (raised from 0), key "adkey" and
	 * message "Hithere".
	 */
	public class AdScenario {
		long 
			maxCount,
		 	delay,
		 	maxTotal,
		 	minValue,
		 	minimum,
		 	limit;
		 String key;
		 String message;
	public AdScenario(final String string) {
		String alarmString = string;
    	String[] test = alarmString.split(",");
    	
    		maxCount = 0;
        	delay = 0;
        	maxTotal= 0;
        	minValue= 0;
        	minimum= 0;
        	limit= 0;
        	key = "";
        	message = "";
            // Fewer than eight fields, or a failed check, leaves every limit 0 and both strings
            // empty. Fields 3 to 5 skip the isNumeric test, so a non-number there throws
            // NumberFormatException from the constructor.
            if(test.length > 7) {    
	            if (isNumeric(test[0].replace(" ", "")) &&
	                    isNumeric(test[1].replace(" ", "")) &&
		         		isNumeric(test[2].replace(" ", "")) &&
		         		!test[3].replace(" ", "").equals( "" ) &&
		         		!test[4].replace(" ", "").equals( "" ))        {
                    maxCount = Long.parseLong(test[0].replace(" ", ""));
                    delay = Long.parseLong(test[1].replace(" ", ""));
                    maxTotal= Long.parseLong(test[2].replace(" ", ""));
                    minValue= Long.parseLong(test[3].replace(" ", ""));
                    minimum= Long.parseLong(test[4].replace(" ", ""));
                    // minimum is never below 1 after a successful parse.
                    if (minimum < 1) minimum = 1;
                    limit= Long.parseLong(test[5].replace(" ", ""));
                    key = test[6].replace(" ", "").toLowerCase();
                    message = test[7].replace(" ", "");
	            } 
                else 
                {
                	maxCount = 0;
                	delay = 0;
                	maxTotal= 0;
                	minValue= 0;
                	minimum= 0;
                	limit= 0;
                	key = "";
                	message = "";
	            }
            }
	}
	 /**
	  * True only for text Long.parseLong accepts: "-3" passes, but "3.0", "" and " 3" fail.
	  */
	 public boolean isNumeric(String str)
	    {
	      try
	      {
	        long d = Long.parseLong(str);
	      }
	      catch(NumberFormatException nfe)
	      {
	        return false;
	      }
	      return true;
	    }
	
}
