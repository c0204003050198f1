/*
 * Shows a title-less splash screen, tries to register the device for push messages through
 * GCMRegistrar, and after a fixed delay opens the fioption screen unless the user has already
 * pressed back. A failed registration only shows its exception text as a toast, so the splash
 * still moves on.
 */
package com.lantevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class Tally2MobileActivity extends Activity {

	
	Button b1;
	final Context con=this;
	 private boolean isBackButtonPressed;
	 
	 /**
	  * Splash delay in milliseconds; 3000 gives three seconds before fioption starts.
	  */
	 private static final int SPLASH_DURATION = 3000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		 Handler handler = new Handler();
		
		
		
	
		try {
		GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        
          GCMRegistrar.register(this,CommonUtilities.SENDER_ID);
		} catch(Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}
			 
		 handler.postDelayed(new Runnable() {
		        public void run() {
		            // Set by onBackPressed, this flag skips starting fioption when the user left
		            // during the splash.
		            if (!isBackButtonPressed) {
		                Intent inte = new Intent(con,fioption.class);
						startActivity(inte);
		            }
		        }
		    }, SPLASH_DURATION);
		

	}
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    isBackButtonPressed=true;
	}
}
