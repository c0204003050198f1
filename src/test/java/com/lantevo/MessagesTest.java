package com.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Row text is "From : ", the sender, "  :  On :", the time, a newline, then the message.
	 */
	static final String FIRST = "From : Lantevo  :  On :10/12/26 09:30\nYour sales register is uploaded\n";
	static final String SECOND = "From : Tally  :  On :10/12/26 10:05\nPayment of 12500 received\n";

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// a push of a GCM message, as Google's service delivers it to the app
	static Notification push(String message) {
		// The action that GCMBaseIntentService hands to onMessage; handleIntent runs it on this
		// thread.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(CommonUtilities.EXTRA_MESSAGE, message);
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		// Null when the push posted no notification.
		return shadowOf(notifications()).getNotification(R.string.app_name);
	}

	// My Messages as last opened; closed (back) after each test, as it says whether a push opens it
	Activity open;

	@After
	public void back() {
		if (open != null) {
			// Leaving through back closes the list, so isOpen is false for the next test.
			open.onBackPressed();
		}
	}

	static void leave(String mobile, String messages) throws Exception {
		File waiting = new File(App.server(), "mesnger/" + mobile + ".txt");
		waiting.getParentFile().mkdirs();
		// One line per message: sender, time and text, separated by tabs. This replaces whatever
		// was left before.
		Files.write(waiting.toPath(), messages.getBytes());
	}

	// the sender leaves two messages for a mobile number, pushes, and the user opens the notification
	Activity messages(String mobile) throws Exception {
		App.launch();
		App.mobile(mobile);
		leave(mobile, "Lantevo\t10/12/26 09:30\tYour sales register is uploaded\n"
				+ "Tally\t10/12/26 10:05\tPayment of 12500 received\n");
		// Opens the intent that the notification holds, as a tap would.
		open = App.start(shadowOf(push("Payment of 12500 received").contentIntent).getSavedIntent());
		return open;
	}

	// a long press on row pos, and an item of its menu: 0 Delete, 1 Copy, 2 Delete All
	static void longPress(Activity messages, int pos, int item) {
		ListView list = (ListView) messages.findViewById(R.id.mylist);
		// getChildAt sees only rows that are laid out, so pos must be a row on screen.
		list.showContextMenuForChild(list.getChildAt(pos));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushShowsNotification() throws Exception {
		Notification notification = push("Stock report uploaded");
		assertEquals("Stock report uploaded", shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(mymsgs.class.getName(), opens.getComponent().getClassName());
		assertTrue(opens.getBooleanExtra("abc", false));
		// The message is also broadcast with the action com.lantevo.TallyReporter.
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.lantevo.TallyReporter", shown.getAction());
		assertEquals("Stock report uploaded", shown.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}

	// each message comes once: fetched into TR/mymsg, then marked delivered on the server
	@Test
	public void openingListsNewMessages() throws Exception {
		Activity messages = messages("9800000020");
		assertEquals(FIRST + SECOND, App.rows(messages, R.id.mylist));
		// Opening the list removes its notification.
		assertNull(shadowOf(notifications()).getNotification(R.string.app_name));
		assertFalse(new File(App.server(), "mesnger/9800000020.txt").exists());
		// Both fetched lines moved to the delivered file.
		assertEquals(2, Files.readAllLines(new File(App.server(), "mesnger/9800000020.delivered.txt").toPath()).size());
		// A second open has nothing new from the server and shows the copies kept on the device.
		Activity again = App.start(new Intent(messages, mymsgs.class));
		assertEquals(FIRST + SECOND, App.rows(again, R.id.mylist));
	}

	// a message without a sender keeps its own date and text, and the next its own sender
	@Test
	public void messageWithoutSender() throws Exception {
		App.launch();
		App.mobile("9800000025");
		leave("9800000025", "\t10/12/26 09:30\tYour sales register is uploaded\n"
				+ "Tally\t10/12/26 10:05\tPayment of 12500 received\n");
		open = App.start(shadowOf(push("Payment of 12500 received").contentIntent).getSavedIntent());
		// An empty sender leaves an empty gap between "From :" and ":  On :".
		assertEquals("From :   :  On :10/12/26 09:30\nYour sales register is uploaded\n" + SECOND, App.rows(open, R.id.mylist));
	}

	// while My Messages is open, a push opens it again, with the new message, and no notification
	@Test
	public void pushWhileOpenListsAtOnce() throws Exception {
		messages("9800000024");
		leave("9800000024", "Lantevo\t10/12/26 11:40\tStock report uploaded\n");
		// Null: no notification is posted while the list is open.
		assertNull(push("Stock report uploaded"));
		open = App.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(FIRST + SECOND + "From : Lantevo  :  On :10/12/26 11:40\nStock report uploaded\n", App.rows(open, R.id.mylist));
	}

	// a menu item that asks first: NO leaves every message, YES reopens the list without the deleted
	static Activity confirmed(Activity messages, int pos, int item) throws Exception {
		longPress(messages, pos, item);
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(FIRST + SECOND, App.rows(messages, R.id.mylist));
		longPress(messages, pos, item);
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// Yes restarts the list; the restarted activity shows what is left.
		return App.follow(messages);
	}

	@Test
	public void deleteOne() throws Exception {
		// Deleting row 0 leaves only the second message.
		assertEquals(SECOND, App.rows(confirmed(messages("9800000021"), 0, 0), R.id.mylist));
	}

	@Test
	public void copy() throws Exception {
		Activity messages = messages("9800000022");
		longPress(messages, 1, 1);
		ClipboardManager clipboard = (ClipboardManager) messages.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Payment of 12500 received", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void deleteAll() throws Exception {
		// Delete All from any row clears the list.
		assertEquals("", App.rows(confirmed(messages("9800000023"), 1, 2), R.id.mylist));
	}
}
