package com.lantevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test uses its own mobile and serial number, because the server's data folder lasts for the
 * whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static String server(String file) throws Exception {
		File f = new File(App.server(), file);
		// A missing file reads as empty, so a contains check fails instead of throwing.
		return f.isFile() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	@Test
	public void firstRunSavesMobileNumber() throws Exception {
		App.launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Enter Mobile No:", shadowOf(dialog).getTitle());
		App.mobile("9800000010");
		assertFalse(dialog.isShowing());
		// The number is kept as its bare digits, without a newline, in TR/abc.bin on external
		// storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "TR/abc.bin");
		assertEquals("9800000010", new String(Files.readAllBytes(saved.toPath())));
		// The server appends each number it is sent as one line.
		assertTrue(server("mobiles.txt").contains("9800000010\n"));
	}

	@Test
	public void mobileNumberNeedsTenDigitsAndCancelCloses() throws Exception {
		Activity menu = App.launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Five digits are refused: the dialog stays and nothing is saved.
		App.mobile("98000");
		assertEquals("Please Enter 10 Digits Only", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "TR/abc.bin").exists());
		// Cancel on the first-run dialog closes the whole app.
		dialog.findViewById(R.id.button2).performClick();
		assertTrue(menu.isFinishing());
	}

	// a number the server did not get is not kept, so the next start asks for it again
	@Test
	public void mobileNumberKeptOnceSent() throws Exception {
		App.launch();
		// The server fails only inside this block; the app has already answered by the time it
		// closes.
		try (AutoCloseable down = App.failing("mobiles.txt")) {
			App.mobile("9800000014");
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NoHttpResponseException"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "TR/abc.bin").exists());
	}

	// the first time: read, then the form; after it, the saved details read-only
	@Test
	public void registerStoresDetailsOnce() throws Exception {
		Activity menu = App.launch();
		App.mobile("9800000011");
		menu.findViewById(R.id.vyd).performClick();
		assertEquals("Please Read and Proceed ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// No on the terms dialog starts nothing.
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(App.register(menu, "123456781") instanceof fioption);
		// The database is opened from the TR folder before selectd reads the saved row.
		new dbhandel().createDataBase(new File(Environment.getExternalStorageDirectory(), "TR").toString());
		Cursor row = new dbhandel().selectd();
		assertTrue(row.moveToFirst());
		assertEquals("123456781", row.getString(row.getColumnIndex("tsno")));
		assertEquals("9800000011", row.getString(row.getColumnIndex("mobno")));
		// The server records the raw query, with fields in this order.
		assertTrue(server("registrations.txt").contains("unm=Ravi Kumar&email=ravi@example.com&tsno=123456781&mono=9800000011&org=Sunrise Traders"));
		Activity again = App.tap(menu, R.id.vyd);
		assertEquals("Ravi Kumar", App.text(again, R.id.unm));
		assertEquals("9800000011", App.text(again, R.id.mono));
		// On a second visit the details cannot be edited, and the register button is hidden.
		assertFalse(again.findViewById(R.id.tsno).isEnabled());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.regisb).getVisibility());
	}

	// a registration that the server did not get stays on the form, and can be sent again
	@Test
	public void registerFailsUntilServerHasIt() throws Exception {
		Activity menu = App.launch();
		App.mobile("9800000016");
		try (AutoCloseable down = App.failing("registrations.txt")) {
			// Null: the form stays open, so the same details can be sent again.
			assertNull(App.register(menu, "123456783"));
		}
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NoHttpResponseException"));
		assertTrue(App.register(menu, "123456783") instanceof fioption);
		assertTrue(server("registrations.txt").contains("tsno=123456783"));
	}

	@Test
	public void registerNeedsAllDetails() throws Exception {
		Activity menu = App.launch();
		App.mobile("9800000012");
		menu.findViewById(R.id.vyd).performClick();
		App.answer(DialogInterface.BUTTON_POSITIVE);
		Activity form = App.follow(menu);
		form.findViewById(R.id.regisb).performClick();
		assertEquals("Plz Insert All Details", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.unm)).setText("Ravi Kumar");
		((EditText) form.findViewById(R.id.uemail)).setText("ravi@example.com");
		((EditText) form.findViewById(R.id.comp1)).setText("Sunrise Traders");
		((EditText) form.findViewById(R.id.tsno)).setText("12345678");
		// Cleared so that the next check proves a new toast.
		ShadowToast.reset();
		form.findViewById(R.id.regisb).performClick();
		assertEquals("Plz Insert All Details", ShadowToast.getTextOfLatestToast());
		// No database is created from a refused form.
		assertFalse(new dbhandel().checkDataBase());
	}

	@Test
	public void myDataNeedsRegistrationAndCompanies() throws Exception {
		Activity menu = App.launch();
		App.mobile("9800000013");
		// Without a registration, My Data starts nothing.
		assertNull(App.tap(menu, R.id.md));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not Registered Yet."));
		menu = App.register(menu, "123456782");
		Activity comp = App.tap(menu, R.id.md);
		assertEquals("You Have Not Registered Companies Yet", ShadowToast.getTextOfLatestToast());
		// With no companies, the list goes straight back to the main menu.
		assertTrue(App.follow(comp) instanceof fioption);
	}

	// a tap opens the answer, a second closes it
	@Test
	public void faqListsQuestions() throws Exception {
		Activity faq = App.tap(App.launch(), R.id.faq);
		String rows = App.rows(faq, R.id.complist);
		assertTrue(rows, rows.startsWith("Who should use ?\nAll Business Owners"));
		assertEquals(3, ((ListView) faq.findViewById(R.id.complist)).getAdapter().getCount());
		ListView list = (ListView) faq.findViewById(R.id.complist);
		View row = list.getChildAt(0);
		int answer = row.findViewById(R.id.ans).getHeight();
		list.performItemClick(row, 0, 0);
		// Opened height = answer height + 100, for example 40 gives 140; closed it is 70.
		assertEquals(answer + 100, row.getLayoutParams().height);
		list.performItemClick(row, 0, 0);
		assertEquals(70, row.getLayoutParams().height);
	}

	@Test
	public void faqWithoutQuestions() throws Exception {
		File questions = new File(App.server(), "faq.txt");
		File away = new File(App.server(), "faq.away");
		// Without faq.txt the server answers with an empty array; the finally block restores the
		// file for later tests.
		assertTrue(questions.renameTo(away));
		try {
			Activity faq = App.tap(App.launch(), R.id.faq);
			assertEquals("No Questions found Yet!!!", ShadowToast.getTextOfLatestToast());
			assertTrue(App.follow(faq) instanceof fioption);
		} finally {
			away.renameTo(questions);
		}
	}

	@Test
	public void contactUs() throws Exception {
		Activity contact = App.tap(App.launch(), R.id.cont);
		assertTrue(contact instanceof contus);
		assertTrue(App.text(contact).contains("Lantevo"));
	}

	// Quit and back both ask; No stays
	@Test
	public void quitAsksFirst() throws Exception {
		Activity menu = App.launch();
		menu.findViewById(R.id.quit).performClick();
		assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		menu.onBackPressed();
		assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
	}

	@Test
	public void quitOffersTallyOnMobile() throws Exception {
		Activity menu = App.launch();
		menu.findViewById(R.id.quit).performClick();
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// Yes on exit offers Tally On Mobile only while that package is not installed.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Download \"Tally On Mobile\""));
		App.answer(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(menu).getNextStartedActivity();
		// Yes on the offer opens its store page, and the menu stays.
		assertEquals("market://details?id=com.lantevo.tompa&hl=en", market.getDataString());
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.quit).performClick();
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// No on the offer thanks the user and finishes the menu.
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Thank You for using Tally 2 Mobile", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
		// the splash keeps no place in the back stack, so the app closes
		Intent launcher = menu.getPackageManager().getLaunchIntentForPackage(menu.getPackageName());
		assertTrue((menu.getPackageManager().resolveActivity(launcher, 0).activityInfo.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
	}

	// with Tally On Mobile installed, Yes just thanks and closes
	@Test
	public void quitWithTallyOnMobileInstalled() throws Exception {
		Activity menu = App.launch();
		PackageInfo tompa = new PackageInfo();
		tompa.packageName = "com.lantevo.tompa";
		tompa.applicationInfo = new android.content.pm.ApplicationInfo();
		tompa.applicationInfo.packageName = "com.lantevo.tompa";
		tompa.applicationInfo.processName = "com.lantevo.tompa";
		// Once the package is installed, the offer is skipped.
		shadowOf(menu.getPackageManager()).installPackage(tompa);
		menu.findViewById(R.id.quit).performClick();
		App.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Thank You for using Tally 2 Mobile", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}
}
