package com.lantevo;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The run command: starts the app from its launcher and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Activity screen = App.launch();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.print(App.text(screen));
		// The first-run mobile number dialog opens over the menu; a dialog is printed only while
		// it still shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog ==");
			System.out.print(App.text(dialog));
		}
	}
}
