/*
 * Shows the fixed cont layout with no title bar and no window animations, with no other logic.
 */
package com.lantevo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class contus extends Activity{
	/** Called when the activity is first created. */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	     getWindow().setWindowAnimations(0);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.cont);
	  
	}
}
