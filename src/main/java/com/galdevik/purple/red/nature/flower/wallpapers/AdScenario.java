package com.galdevik.purple.red.nature.flower.wallpapers;

	/**
	 * Parses a comma-separated string of at least eight fields, stripping spaces from each. For
	 * example, "5,30,20,1,0,2,Ad Key,Hi there" gives everyCount 1 (raised from 0), network "adkey" and
	 * adId "Hithere".
	 */
	public class AdScenario {
		long 
			maxShows,
		 	delay,
		 	maxClicks,
		 	afterCount,
		 	everyCount,
		 	freqCount;
		 String network;
		 String adId;
	public AdScenario(final String string) {
    	String[] fields = string.split(",");
    	
    		maxShows = 0;
        	delay = 0;
        	maxClicks= 0;
        	afterCount= 0;
        	everyCount= 0;
        	freqCount= 0;
        	network = "";
        	adId = "";
            // Fewer than eight fields, or a failed check, leaves every number 0 and both strings
            // empty. Fields 3 to 5 skip the isNumeric test, so a non-number there throws
            // NumberFormatException from the constructor.
            if(fields.length > 7) {    
	            if (isNumeric(fields[0].replace(" ", "")) &&
	                    isNumeric(fields[1].replace(" ", "")) &&
		         		isNumeric(fields[2].replace(" ", "")) &&
		         		!fields[3].replace(" ", "").equals( "" ) &&
		         		!fields[4].replace(" ", "").equals( "" ))        {
                    maxShows = Long.parseLong(fields[0].replace(" ", ""));
                    delay = Long.parseLong(fields[1].replace(" ", ""));
                    maxClicks= Long.parseLong(fields[2].replace(" ", ""));
                    afterCount= Long.parseLong(fields[3].replace(" ", ""));
                    everyCount= Long.parseLong(fields[4].replace(" ", ""));
                    // everyCount is never below 1 after a successful parse.
                    if (everyCount < 1) everyCount = 1;
                    freqCount= Long.parseLong(fields[5].replace(" ", ""));
                    network = fields[6].replace(" ", "").toLowerCase();
                    adId = fields[7].replace(" ", "");
	            } 
                else 
                {
                	maxShows = 0;
                	delay = 0;
                	maxClicks= 0;
                	afterCount= 0;
                	everyCount= 0;
                	freqCount= 0;
                	network = "";
                	adId = "";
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
	        Long.parseLong(str);
	      }
	      catch(NumberFormatException nfe)
	      {
	        return false;
	      }
	      return true;
	    }
	
}
