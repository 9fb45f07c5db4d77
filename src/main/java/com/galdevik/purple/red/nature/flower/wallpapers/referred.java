/*
 * Shows a two-button prompt screen, with labels, texts, store links and placement names all read
 * from the "standard" preferences. It chooses between a rating variant, an ad shown at once for
 * resultSlot from scenarios31, and an ad preloaded for continueSlot from scenarios32. The string
 * stored under "recession" is the shared state. onCreate sets it to mainState, RateListener sets
 * it to storeState before leaving the app, and endangered writes its own value there. From the
 * second resume on, onResume keeps the screen only when "recession" matches an accepted state, and
 * finishes it otherwise. The "anunay" and "dragonfly" counters are raised both in preferences and
 * in memory, which limits how often the rating path can run.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

	public class referred extends Activity {
				
	/**
	 * Read in onCreate, in onResume and by the listeners; it is reassigned to the same file after
	 * each write.
	 */
	SharedPreferences prefs;	
	SharedPreferences.Editor editor;
	AppSettings blank;
	private InterstitialAd interstitialAd;
	
	Button continueButton;

	/**
	 * These are read once in onCreate. mainState, delayState, adShownState and storeState are
	 * compared with or written to "recession", while resultSlot, continueSlot and totalKey are
	 * placement names passed to AdManager.
	 */
	String carriesText, monksValue, targetPackage, networksDefault, 
			damienText,recorderText, uriPrefix, shareText, marketPrefix, coliText, hridaynathText, 
			mainState, resultSlot, continueSlot, delayState, adShownState, storeState, totalKey, newbiesValue, sidesText,  inlineText;
	Button rateButton;
	/**
	 * A snapshot taken in onCreate; only anunayCount and dragonflyCount are raised in memory after
	 * that.
	 */
	long anunayCount , valenciaCount , teamsCount ,featureCount ,rhapsodyCount ,icelandCount, dragonflyCount ;
	/**
	 * Parsed from "networks" and added to the market browser intent in RateListener.
	 */
	int intentFlags;
	String customize;
	String empty;
	String baladhityaText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		resumeCount = 0;
		blank = new AppSettings();

		prefs = getSharedPreferences("standard", Context.MODE_PRIVATE);
		mainState =prefs.getString("cater","");
		resultSlot = prefs.getString("tibet","");
		continueSlot = prefs.getString("patakin","");
		delayState = prefs.getString("thus","");
		adShownState = prefs.getString("norway","");
		storeState = prefs.getString("chevy","");
		totalKey = prefs.getString("inorganic","");
		newbiesValue= prefs.getString("newbies","");
		monksValue= prefs.getString("monks","");
		targetPackage = prefs.getString("grew","");
		empty= "";
		sidesText=prefs.getString("sides","");
		inlineText=prefs.getString("inline","");
		baladhityaText=prefs.getString("baladhitya","");
		hridaynathText=prefs.getString("hridaynath","");
		carriesText=prefs.getString("carries","");
		damienText=prefs.getString("damien","");
		recorderText=prefs.getString("recorder","");
		uriPrefix = prefs.getString("dyutit","");
		shareText=prefs.getString("beavers","");
		marketPrefix= prefs.getString("traction","");
		coliText = prefs.getString("coli","");
		networksDefault= prefs.getString("david","");
		customize = prefs.getString("rajatshubhra","");
		
		// "networks" must hold a decimal int as a string; when it is absent, the string stored
		// under "david" is parsed instead.
		intentFlags= Integer.parseInt(prefs.getString("networks", networksDefault));
		// The starting state. Later resumes accept mainState, and the onResume branches reset
		// "recession" back to it.
		getSharedPreferences("standard", Context.MODE_PRIVATE).edit().putString("recession", mainState ).apply();

		AppSettings settings = new Gson().fromJson(prefs.getString("pursuant", empty), AppSettings.class);
		 
		valenciaCount = prefs.getLong("valencia", 0);
		teamsCount = prefs.getLong("teams", 0);
		featureCount = prefs.getLong("feature", 0);
		rhapsodyCount = prefs.getLong("rhapsody", 0);
		icelandCount = prefs.getLong("iceland", 0);
		anunayCount = prefs.getLong("anunay", 0);
		dragonflyCount = prefs.getLong("dragonfly", 0);
		// The layout is inflated only after all preferences are read, and before any findViewById
		// call.
		setContentView(R.layout.sane);
		
				rateButton = (Button)findViewById(R.id.conforming);
				rateButton.setText(prefs.getString("hurley", empty));
				continueButton = (Button)findViewById(R.id.rhymes);
				continueButton.setText(prefs.getString("alicia", empty));
				rateButton.setOnClickListener(new RateListener(this));
				continueButton.setOnClickListener(new ContinueListener(this));
				
				Button closeButton = (Button)findViewById(R.id.acalesvara);
				final RatingBar rating = (RatingBar) findViewById(R.id.oceans);
				// Hidden by default and made visible only in the rating variant below.
				rating.setVisibility(View.GONE);
				closeButton.setOnClickListener(new CloseListener(this));  	
	
				// AdScenario splits its argument, so a null scenarios31 becomes "" and gives a
				// scenario with every limit 0.
				if (settings.scenarios31 == null) {settings.scenarios31 = "";}
				
				AdManager.loadSettings(referred.this);
				AdScenario showScenario = new AdScenario(settings.scenarios31);
				boolean showNow;
				// These are the same five checks endangered uses, applied to resultSlot. showNow
				// keeps the result so the ad is requested only after the texts are set further
				// down.
				if ((AdManager.showsToday(referred.this, resultSlot) < showScenario.maxShows) && (AdManager.clicksToday(referred.this, resultSlot) < showScenario.maxClicks) && (prefs.getLong("anunay", 0) < 1)	&& (prefs.getBoolean("cooking", false)) && AdManager.isShowDue(referred.this, resultSlot, showScenario.afterCount,showScenario.everyCount,showScenario.freqCount) )
				{
				showNow = true;
				}
				else 
				{
				showNow = false;	
				}
						
				// The rating variant appears only when nothing is recorded for totalKey, the
				// check above failed, "anunay" is below 1 and "dragonfly" is below 5.
				if (((AdManager.showsToday(referred.this, totalKey) == 0) && showNow == false && anunayCount < 1 && dragonflyCount < 5) ) 
					{
					{
						final TextView textview0 = (TextView)findViewById(R.id.vitamin);
						textview0.setText(prefs.getString("rudy", empty));
					}
					rating.setVisibility(View.VISIBLE);
					// Settings are parsed again here, and scenarios32, alan and handhelds are read
					// from this new object.
					settings = new Gson().fromJson(prefs.getString("pursuant", empty), AppSettings.class);
					if (settings.scenarios32 == null) {settings.scenarios32 = "";}
					AdScenario preloadScenario = new AdScenario(settings.scenarios32);
				    // && binds tighter than ||, so either branch alone hides the second button.
				    // For example, feature 10, rhapsody 6, valencia 1 and teams 1 give 16 > 15 and
				    // 2 > 1, so the screen shows a single centred button whatever alan and
				    // handhelds hold.
				    if ( (((prefs.getBoolean("cooking", false)== false) || (AdManager.showsToday(referred.this, totalKey) == 0)) && ((valenciaCount + teamsCount) > settings.alan) && (settings.handhelds.equals(customize)) )|| ((featureCount + rhapsodyCount ) > 15 && (valenciaCount + teamsCount) > 1) ) 
							{
				    	// Only the main button is left, centred in the layout
				    	continueButton.setVisibility(View.GONE);
				    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
				    	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				    	params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				    	rateButton.setLayoutParams(params);				    	
						// Both the stored and the in-memory count go up, so RateListener sees the
						// new value without rereading. After five increments, the rating variant
						// stops appearing.
						editor = prefs.edit() ;	editor.putLong("dragonfly", (prefs.getLong("dragonfly", 0) + 1)); editor.apply();
						prefs = getSharedPreferences("standard", Context.MODE_PRIVATE);
	    		   		dragonflyCount ++;
					}
				}
				else 
					{
					{
						// Without the rating variant, the heading comes from "barbara" instead of
						// "rudy", and the rating bar stays hidden.
						final TextView textview0 = (TextView)findViewById(R.id.vitamin);
						textview0.setText(prefs.getString("barbara", empty));
					}
					}
			
		{
			final TextView textview1 = (TextView) findViewById(R.id.shaved);
			textview1.setText(prefs.getString("guitars", empty));
		}
		
		{
			final TextView textview2 = (TextView) findViewById(R.id.tariffs);
			textview2.setText(prefs.getString("confirms", empty));
		}
		
		// The ad is requested last, after every text on the screen is set.
		if (showNow == true) 
		{
			AdManager.setNetwork(showScenario.network);
			AdManager.loadAndShow(showScenario.adId, referred.this, showScenario.delay, resultSlot );
		}

				// This second scenario from scenarios32 governs continueSlot, and preloading it
				// lets ContinueListener show the ad without loading it on the spot.
				if (settings.scenarios32 == null) {settings.scenarios32 = "";} AdScenario preloadScenario = new AdScenario(settings.scenarios32);
				// Unlike ContinueListener, this check leaves out isShowDue.
				if ((AdManager.showsToday(referred.this, continueSlot) < preloadScenario.maxShows) && (AdManager.clicksToday(referred.this, continueSlot) < preloadScenario.maxClicks) && (prefs.getLong("anunay", 0) < 1)	&& (prefs.getBoolean("cooking", false)) )
				{
					AdManager.setNetwork(preloadScenario.network);
					AdManager.preload(preloadScenario.adId, referred.this, continueSlot);
				}

		

	}
	
	/**
	 * Reset to 0 in onCreate and raised on each onResume, so the first resume after creation skips
	 * every check.
	 */
	long resumeCount;
	
	@Override
	protected void onDestroy() {
		// mainState is put back into "recession" when the screen is destroyed.
		getSharedPreferences("standard", Context.MODE_PRIVATE).edit().putString("recession", mainState ).apply();
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
					// On the first resume after onCreate this becomes 1 and nothing happens.
					// Returning from the store raises it to 2, and "recession" is then checked.
					resumeCount++;
					boolean isResumed = false;
					if (resumeCount > 1) 
					{
						if (resumeCount > 1) 
						{
							// delayState or mainState keeps the screen open. adShownState keeps
							// it open only when shownPlacement equals resultSlot. Any other value
							// closes it.
							if (getSharedPreferences("standard", Context.MODE_PRIVATE).getString("recession", empty).equals(delayState)) 
							{
								isResumed = true;
							}
							else if (getSharedPreferences("standard", Context.MODE_PRIVATE).getString("recession", empty).equals(adShownState))
							{
								// shownPlacement is AdManager's record of the placement whose ad
								// was shown; a continueSlot ad leaves isResumed false, so the
								// screen closes.
								if (AdManager.shownPlacement.equals(resultSlot))
								{
									isResumed = true;
								}
								else if (AdManager.shownPlacement.equals(continueSlot))
								{
									
								}
							}
							else if (getSharedPreferences("standard", Context.MODE_PRIVATE).getString("recession", empty).equals(mainState)) 
							{
								isResumed = true;
							}
						}
					// On an accepted return, a continueSlot preload is made ready again, so the
					// next Continue tap has an ad to show.
					if (isResumed) 
					{
						AppSettings	settings = new Gson().fromJson(prefs.getString("pursuant", empty), AppSettings.class);

						if (settings.scenarios32 == null) {settings.scenarios32 = "";} AdScenario preloadScenario = new AdScenario(settings.scenarios32);
						if ((AdManager.showsToday(referred.this, continueSlot) < preloadScenario.maxShows) && (AdManager.clicksToday(referred.this, continueSlot) < preloadScenario.maxClicks) && (prefs.getLong("anunay", 0) < 1)	&& (prefs.getBoolean("cooking", false)) )
						{
							if (AdManager.isPreloaded(referred.this))
							{
								// When isPreloaded is true, nothing runs if preloadPlacement already equals
								// continueSlot.
								if (!AdManager.preloadPlacement.equals(continueSlot))
								{
									// Any ad preloaded for another placement is released before
									// continueSlot is preloaded.
									AdManager.release(referred.this);
									AdManager.setNetwork(preloadScenario.network);
									AdManager.preload(preloadScenario.adId, referred.this, continueSlot);
								}
							}
							else
							{
								AdManager.setNetwork(preloadScenario.network);
								AdManager.preload(preloadScenario.adId, referred.this, continueSlot);
							}
						}

					}
					// When no state matched, "recession" is reset and the screen closes.
					if (isResumed == false) 
					{
						getSharedPreferences("standard", Context.MODE_PRIVATE).edit().putString("recession", mainState ).apply();
						finish();
					}
					else
					{	
						// mainState is restored even on success, so the next return needs a fresh
						// write to "recession" to be judged again.
						getSharedPreferences("standard", Context.MODE_PRIVATE).edit().putString("recession", mainState ).apply();
					}
					}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results go only to AdManager; super is not called.
		AdManager.onActivityResult(requestCode, resultCode, intent);
	}
	 
	/**
	 * This follows endangered's openStorePage but does not wrap the fallback start. An
	 * ActivityNotFoundException therefore reaches the caller, and RateListener catches it and
	 * finishes the screen.
	 */
	public void openStorePage(Context context, String id) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + id));
 		PackageManager manager = context.getPackageManager();
 		List<ResolveInfo> infos = manager.queryIntentActivities(myIntent, 0);
 		boolean appInstalled = false;
 		for (ResolveInfo info : infos) {
    		 if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
    			 ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				myIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			 myIntent.setComponent(comp);
    			 context.startActivity(myIntent);
    			 appInstalled = true;
    			 break;
    		 }
    	 }
    	 if (!appInstalled) {
   	  			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareText + id)));
		 }
	 }

	class RateListener implements android.view.View.OnClickListener {

		/**
		 * Parsed once, when the listener is built in onCreate, so later changes to "pursuant" are
		 * not seen here.
		 */
		AppSettings	settings = new Gson().fromJson(prefs.getString("pursuant", empty), AppSettings.class);

		final referred activity;
		
		RateListener(referred activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View v) {
			
			// Rating path. It works only while "anunay" is below 1, and the increment right after
			// openStorePage means a later click goes to the else branch.
			if ((AdManager.showsToday(activity, totalKey) == 0) && activity.anunayCount < 1 && activity.dragonflyCount < 5 ) 
			{
				
				
				try {
					// The id passed is this app's own package name, so the target is uriPrefix
					// followed by that name.
					openStorePage(activity, activity.getPackageName()); 
					
					{
						editor = activity.prefs.edit() ;
						// "anunay" goes from 0 to 1. This also fails the "anunay" below 1 check
						// that every ad condition in this screen and in endangered requires.
						editor.putLong("anunay", (1+activity.prefs.getLong("anunay", 0)));
						editor.apply();
						prefs = getSharedPreferences("standard", Context.MODE_PRIVATE);
		    		   activity.anunayCount ++;
					}
				}
				catch (ActivityNotFoundException anfe) {
					activity.finish();
				}
			} 
			else 
			{
				// This is read as (even valencia+teams AND sausage equals newbiesValue) OR sausage
				// equals monksValue. With valencia 1 and teams 2, the sum 3 is odd, so only a
				// monksValue match opens the market link.
				if ( (activity.valenciaCount+ activity.teamsCount) % 2 == 0 && settings.sausage.toLowerCase().equals(newbiesValue) || settings.sausage.toLowerCase().equals(monksValue)) {
						// The link is marketPrefix, read from "traction", followed by the string
						// stored under "eashan".
						String customurl = marketPrefix + activity.prefs.getString("eashan","");
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(customurl));
						browserIntent.addFlags(intentFlags);
						try {
							// "recession" becomes storeState before leaving. Unless that equals
							// one of the three states onResume accepts, the screen closes when the
							// user returns.
							getSharedPreferences("standard", Context.MODE_PRIVATE).edit().putString("recession", storeState ).apply();
							activity.startActivity(browserIntent);						
						} catch (ActivityNotFoundException anfe) {
							activity.finish();
						}
				} 
				else {
					// This opens endangered, whose onCreate writes the "billing" value into
					// "recession", and that value decides whether this screen survives the return.
					activity.startActivity(new Intent(activity, endangered.class));
				}
			}
		}
	}

	
	/**
	 * Runs the full check including isShowDue. Any failure, or isPreloaded being false, closes the
	 * screen.
	 */
	class ContinueListener implements android.view.View.OnClickListener {
		
		final referred activity;
		
		ContinueListener(referred activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View v) {
			AppSettings settings = new Gson().fromJson(prefs.getString("pursuant", empty), AppSettings.class);
			if (settings.scenarios32 == null) {settings.scenarios32 = "";} AdScenario preloadScenario = new AdScenario(settings.scenarios32);
			if ((AdManager.showsToday(activity, continueSlot) < preloadScenario.maxShows) && (AdManager.clicksToday(activity, continueSlot) < preloadScenario.maxClicks) && (prefs.getLong("anunay", 0) < 1)	&& (prefs.getBoolean("cooking", false)) && AdManager.isShowDue(activity, continueSlot, preloadScenario.afterCount,preloadScenario.everyCount,preloadScenario.freqCount ) )
			{
				if (AdManager.isPreloaded(activity)) 
				{
					// showPreloaded gets the delay from scenarios32 and continueSlot, matching the
					// placement that was preloaded.
					AdManager.showPreloaded(activity, preloadScenario.delay, continueSlot);
				}
				else
				{
					activity.finish();
				}
			}
			else 
			{
				activity.finish();
			}
		}
	}
	
	class CloseListener implements android.view.View.OnClickListener {
		
		final referred activity;
		
		CloseListener(referred activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View v) {
			// The close button only finishes the screen; onDestroy then restores mainState in
			// "recession".
			activity.finish();
		}

	}
}
