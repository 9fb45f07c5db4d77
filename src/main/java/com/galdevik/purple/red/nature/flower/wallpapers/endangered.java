/*
 * Shows a screen of stored texts and eight tappable images, plus a close button, a share menu item
 * and an optional full-screen ad. All of its content comes from the "standard" preferences.
 * onCreate copies the link prefix, target package, share text and MIME type into fields before it
 * wires any listener, because openStorePage and the share action read those fields at click time.
 * Each image's id, by contrast, is read from preferences again on every tap. onCreate then parses
 * scenarios41 from the stored JSON settings into an AdScenario and asks AdManager to show an ad
 * for the moreAppsSlot placement when the limits allow. Activity results are passed only to
 * AdManager.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

	/**
	 * Screen whose texts and image targets all come from the "standard" preferences. Each image
	 * opens a stored id through openStorePage.
	 */
	public class endangered extends Activity {
				
	/**
	 * Opened in onCreate and kept for the click listeners, which read their ids through it when a
	 * tap happens.
	 */
	SharedPreferences prefs;	
	SharedPreferences.Editor editor;
	

	/**
	 * Default for every getString lookup below, so a missing key yields "" rather than null; it is
	 * set before the first read.
	 */
	String empty;
	
	
        /**
         * Finishes the screen. It has the public (View) signature that a layout's android:onClick
         * attribute requires.
         */
        public void exits(View view) {
    	finish();
    }  

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, since the views only exist once this layout is
		// inflated.
		setContentView(R.layout.cyprus);
		Button closeButton = (Button)findViewById(R.id.issn);
		
	
		// The close button only finishes this activity and writes nothing back to preferences.
		closeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				}
			});  
		

		
		
		prefs = getSharedPreferences("standard", Context.MODE_PRIVATE);
		empty = "";
		recession= prefs.getString("billing", empty);
		moreAppsSlot = prefs.getString("tamra", empty);
		// uriPrefix, targetPackage and shareText feed openStorePage, and shareText and mimeType
		// also feed the share menu item.
		uriPrefix = prefs.getString("dyutit", empty);
		
		
		shareText = prefs.getString("beavers", empty);
		tractionText = prefs.getString("traction", empty);
		coliText = prefs.getString("coli", empty);
		targetPackage = prefs.getString("grew", empty);
		mimeType= prefs.getString("exposure", empty);
		exceptValue = prefs.getString("except", empty);
		// Copies the value read from "billing" into "recession". referred.onResume compares
		// "recession" with its own states when the user comes back, so this write decides whether
		// that screen stays open.
		getSharedPreferences("standard", Context.MODE_PRIVATE).edit().putString("recession", recession ).apply();
		{
			final TextView textview0 = (TextView)findViewById(R.id.assistant);
			// Each text view gets exactly one stored string; a missing key leaves the view blank
			// rather than failing.
			textview0.setText(prefs.getString("neat", empty));
		}
		{
			final TextView textview1 = (TextView)findViewById(R.id.yadavesvara);
			textview1.setText(prefs.getString("manonith", empty));
		}
		ImageView imageIcon = (ImageView) findViewById(R.id.locations);
		{
			// The same "message" string is set under each of the eight images; only the heading
			// above each one differs.
			final TextView textview2 = (TextView)findViewById(R.id.fantasies);
			textview2.setText(prefs.getString("message", empty));
		}
		// The id is read at tap time, not in onCreate. With uriPrefix "P" and "fuels" holding "X",
		// a tap tries to open the URI "PX".
		imageIcon.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this, prefs.getString("fuels", empty));
	             }
	            });
		{
			final TextView textview0 = (TextView)findViewById(R.id.neelkanta);
			textview0.setText(prefs.getString("manchester", empty));
		}
		ImageView imageIcon2 = (ImageView) findViewById(R.id.pinch);
		{
			final TextView textview1 = (TextView)findViewById(R.id.weiss);
			textview1.setText(prefs.getString("message", empty));
		}
		imageIcon2.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this, prefs.getString("thug", empty));
	             }
	            });
		{
			final TextView textview3 = (TextView)findViewById(R.id.jacuzzi);
			textview3.setText(prefs.getString("requested", empty));
		}
		ImageView imageIcon3 = (ImageView) findViewById(R.id.cmos);
		{
			final TextView textview4 = (TextView)findViewById(R.id.singles);
			textview4.setText(prefs.getString("message", empty));
		}
		imageIcon3.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this, prefs.getString("isaivalan", empty));
	             }
	            });
		{
			final TextView textview5 = (TextView)findViewById(R.id.fabrics);
			textview5.setText(prefs.getString("vacant", empty));
		}
		ImageView imageIcon4 = (ImageView) findViewById(R.id.infiniti);
		{
			final TextView textview6 = (TextView)findViewById(R.id.hampshire);
			textview6.setText(prefs.getString("message", empty));
		}
		imageIcon4.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this, prefs.getString("contour", empty));
	             }
	            });
		{
			final TextView textview7 = (TextView)findViewById(R.id.boxing);
			textview7.setText(prefs.getString("baron", empty));
		}
		ImageView imageIcon5 = (ImageView) findViewById(R.id.texture);
		{
			final TextView textview8 = (TextView)findViewById(R.id.thieves);
			textview8.setText(prefs.getString("message", empty));
		}
		imageIcon5.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this, prefs.getString("knife", empty));
	             }
	            });
		{
			final TextView textview9 = (TextView)findViewById(R.id.razor);
			textview9.setText(prefs.getString("akalpa", empty));
		}
		ImageView imageIcon6 = (ImageView) findViewById(R.id.hridayanand);
		{
			final TextView textview10 = (TextView) findViewById(R.id.reported);
			textview10.setText(prefs.getString("message", empty));
		}
		imageIcon6.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this,prefs.getString("enemy", empty));
	             }
	            });
		{
			final TextView textview11 = (TextView)findViewById(R.id.mysteries);
			textview11.setText(prefs.getString("leased", empty));
		}
		ImageView imageIcon7 = (ImageView) findViewById(R.id.potentials);
		{
			final TextView textview12 = (TextView)findViewById(R.id.excuse);
			textview12.setText(prefs.getString("message", empty));
		}
		imageIcon7.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this,prefs.getString("time", empty));
	             }
	            });
		{
			final TextView textview13 = (TextView)findViewById(R.id.sapan);
			textview13.setText(prefs.getString("saints", empty));}
		ImageView imageIcon8 = (ImageView) findViewById(R.id.directive);
		{
		final TextView textview14 = (TextView)findViewById(R.id.coyote);
		textview14.setText(prefs.getString("message", empty));
		}
		imageIcon8.setOnClickListener(new View.OnClickListener() {
	           @Override
	             public void onClick(View v) {
	           	openStorePage(endangered.this, prefs.getString("italic", empty));
	             }
	            });

		// The background is forced to black here, whatever the layout sets.
		RelativeLayout r=(RelativeLayout)findViewById(R.id.mainLL);
		r.setBackgroundColor(Color.rgb(0, 0, 0));
		

		// An absent "pursuant" key passes "" to Gson, and fromJson returns null for empty input,
		// which the next lines handle.
		AppSettings	settings = new Gson().fromJson(prefs.getString("pursuant", empty), AppSettings.class);
	
		// AdScenario splits its argument, so it must not get null. With no stored config every field
		// is empty, and only scenarios41 is defaulted here.
		if (settings == null) {settings = new AppSettings();}
		if (settings.scenarios41 == null) {settings.scenarios41 = "";}

		// Called before any of the AdManager counters below are queried.
		AdManager.loadSettings(endangered.this);
		AdScenario scenario = new AdScenario(settings.scenarios41);
		// All five checks must pass: both counts below the limits parsed from scenarios41,
		// "anunay" below 1, "cooking" set, and isShowDue true. A malformed scenarios41 leaves
		// maxShows 0, so a non-negative count fails the first check.
		if ((AdManager.showsToday(endangered.this, moreAppsSlot) < scenario.maxShows) && (AdManager.clicksToday(endangered.this, moreAppsSlot) < scenario.maxClicks) && (prefs.getLong("anunay", 0) < 1) && (prefs.getBoolean("cooking", false)) && AdManager.isShowDue(endangered.this, moreAppsSlot, scenario.afterCount,scenario.everyCount,scenario.freqCount) )
		{
			// The network is set first, and loadAndShow then gets the parsed ad id, this activity,
			// the parsed delay and moreAppsSlot as the placement.
			AdManager.setNetwork(scenario.network);
			AdManager.loadAndShow(scenario.adId, endangered.this, scenario.delay, moreAppsSlot);
		}
	}
	String moreAppsSlot;
	String uriPrefix;
	String recession;
	String targetPackage;
	String exceptValue;
	String shareText;
	String mimeType;
	String tractionText;
	String coliText;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favourites, menu);
		// Inflates R.menu.favourites, which supplies the action_share item handled below.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_share) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The text is shareText followed directly by this app's package name: shareText "T"
			// and package "a.b" send "Ta.b", typed with the MIME type stored under "exposure".
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText+getPackageName());
			shareIntent.setType( mimeType);
			startActivity(shareIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * onPause and onResume only call through to the superclass.
	 */
	@Override
	protected void onPause() {
	super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Opens uriPrefix + id in an activity of targetPackage when one resolves. Otherwise it opens
	 * shareText + id with any handler, and does nothing when no app can open it.
	 */
	public void openStorePage(Context context, String id) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + id));
 		PackageManager manager = context.getPackageManager();
 		// This lists every activity able to view the URI; an empty list goes straight to the
 		// fallback below.
 		List<ResolveInfo> infos = manager.queryIntentActivities(myIntent, 0);
 		boolean appInstalled = false;
 		for (ResolveInfo info : infos) {
    		 // The first match on targetPackage wins, and the component is pinned so no chooser
    		 // appears.
    		 if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
    			 ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
    			 // These flags start the target in its own task, reset that task if needed and
    			 // clear any activities above the target.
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
   	  		try {
   	  			// The fallback builds a second URI from shareText rather than uriPrefix.
   	  			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareText + id)));
   	  		} catch (ActivityNotFoundException anfe) {
   	  		}
		 }
	 }
 	   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 // Results go only to AdManager; super is not called.
		 AdManager.onActivityResult(requestCode, resultCode, intent);
	}
}
