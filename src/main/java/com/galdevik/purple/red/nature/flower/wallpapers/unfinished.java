/*
 * Shows a full-screen screen with no title bar and a centered white message taken from the
 * launching intent. If a positive duration is given, it closes itself after that time and returns
 * RESULT_OK. onCreate reads the duration and the message from the extras, reads a result key from
 * the "standard" preferences and copies one stored preference into another. The timer is kept in a
 * field so that onDestroy can cancel it.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class unfinished extends Activity
{
	Bundle extras;

	long duration;
	String message;
	SharedPreferences prefs;
	String resultKey;
	CountDownTimer timer;

	@Override
	public void onCreate( Bundle bundle )
	{
		super.onCreate( bundle );
		extras = getIntent().getExtras();

		// With no extras the duration is zero, so no timer starts and the screen stays open until
		// it is closed another way.
		if( extras == null )
		{
			duration = 0;
			message = ""; 
		}
		else
		{
			// getLong gives 0 when the key is absent, which also skips the timer.
			duration = extras.getLong( "beaver" ); 
			message = extras.getString( "quebec" ); 
		}
		prefs = getSharedPreferences( "standard", MODE_PRIVATE );
		// This stored value is used as the name of the extra placed in the result intent in
		// onFinish.
		resultKey = prefs.getString( "cobb", "" ); 
		// Copies the value stored under "thus" into "recession"; apply writes it in the
		// background.
		prefs.edit().putString( "recession", prefs.getString( "thus", "" ) ).apply(); 
		// Must run before setContentView, or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		RelativeLayout layout = new RelativeLayout( this );
		TextView view = new TextView( this );
		layout.setLayoutParams( new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		view.setText( message );
		view.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
		view.setTextColor( Color.WHITE );
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
		layout.addView( view, lp );
		setContentView( layout );
		// once the duration has elapsed, return RESULT_OK and close
		if( duration > 0 )
		{
			// The tick interval equals the total, so onTick is idle; for example, a duration of
			// 3000 calls onFinish once after about 3 seconds.
			timer = new CountDownTimer( duration, duration )
			{
				public void onTick( final long millisUntilFinished )
				{
				}

				public void onFinish()
				{
					Intent intent = new Intent();
					intent.putExtra( resultKey, "" ); 
					setResult( Activity.RESULT_OK, intent );
					finish();
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy()
	{
		// timer stays null when the duration was not positive; cancelling it stops onFinish from
		// running after the activity is destroyed.
		if( timer != null )
		{
			timer.cancel();
		}
		super.onDestroy(); 
	}

	@Override
	protected void onResume()
	{
		super.onResume(); 
	}
}
