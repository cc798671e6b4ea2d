/*
 * Sets up app-wide state when the process starts: it initializes the Facebook SDK and app-event
 * logging, loads two asset typefaces into public fields, and prepares a click sound that
 * onClickButton plays unless the user has turned sound off.
 */
package com.almevik.jlptquiz;

import android.app.Application;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.almevik.jlptquiz.util.PrefUtils;

public class JapanApplication extends Application {
	
	private MediaPlayer mClickButton ;
	public Typeface typefaceBold;
	public Typeface typeface;
	@Override
	public void onCreate() {
		super.onCreate();
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		typefaceBold = Typeface.createFromAsset(getAssets(), "linotte_bold.ttf");
		typeface = Typeface.createFromAsset(getAssets(), "linotte.ttf");
		mClickButton = MediaPlayer.create(this, R.raw.button_click);
	}
	
	public void onClickButton() {
		if(PrefUtils.getIsTurnOffSound(this)) return ;
		// MediaPlayer.create returns null if the sound cannot be prepared, so this check stops a
		// crash on click.
		if(mClickButton!=null){
			mClickButton.start();
		}
	}
	
}
