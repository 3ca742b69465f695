/*
 * Shows layout splash and finishes itself SPLASH_TIME ms (2000) after onCreate.
 */
package com.evnemex.bei.drawing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/** Intro screen: shows the splash picture and closes itself after a short while. */
public class splash extends Activity {

	static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// The Handler binds to the main thread's looper, so finish runs there once the delay has
		// passed.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
