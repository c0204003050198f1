package com.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchReachesMainMenu() throws Exception {
		Activity menu = App.launch();
		assertTrue(menu instanceof fioption);
		// The menu labels in layout order; the first-run dialog has its own window and adds
		// nothing here.
		assertEquals("Demo\nRegister\nMy Data\nContact Us\nQuit\nFAQ\n", App.text(menu));
	}
}
