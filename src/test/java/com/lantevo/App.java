package com.lantevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import reportserver.ReportServer;

// Runs the app as a user does: from the launcher, one started activity after another.
class App {

	// the report server stand-in: one a JVM, on a copy of stubs/data, which it changes
	static File server() throws IOException {
		// The property marks the server as started, so later tests in the JVM share one server and
		// one data folder. What one test records stays for the next.
		String folder = System.getProperty("reportserver.data");
		if (folder == null) {
			Path from = Paths.get("stubs/data");
			Path copy = Files.createTempDirectory("reportserver");
			List<Path> files;
			try (Stream<Path> walk = Files.walk(from)) {
				files = walk.collect(Collectors.toList());
			}
			for (Path file : files) {
				// Walk lists each folder before its contents, so the folder is made before its
				// files are copied into it. The root maps onto copy itself, which REPLACE_EXISTING
				// allows because it is still empty.
				Files.copy(file, copy.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
			ReportServer.start(copy.toFile());
			folder = copy.toString();
			System.setProperty("reportserver.data", folder);
		}
		return new File(folder);
	}

	// the server stand-in fails each request that would keep something in its file name, until closed
	static AutoCloseable failing(String name) throws IOException {
		File file = new File(server(), name);
		File away = new File(server(), name + ".away");
		// A folder in place of the file makes the server's read or write of that name throw, so
		// the exchange ends with no response.
		file.renameTo(away);
		file.mkdir();
		// Closing removes the folder and puts the kept file back for later tests.
		return () -> {
			file.delete();
			away.renameTo(file);
		};
	}

	// the MAIN/LAUNCHER activity of AndroidManifest.xml, through its 3-second splash
	static Activity launch() throws Exception {
		server();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = start(intent);
		// The splash starts the menu after a 3-second delay; idling for less leaves nothing
		// started, and follow gives null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow(splash);
	}

	// the activity that from started last
	static Activity follow(Activity from) throws Exception {
		// Each started intent is taken once; null when from started nothing since the last call.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	// a tap on a view of from, and the activity it started
	static Activity tap(Activity from, View view) throws Exception {
		view.performClick();
		// Runs what the click posted to the main thread, such as task results, before looking for
		// a started activity.
		shadowOf(Looper.getMainLooper()).idle();
		return follow(from);
	}

	static Activity tap(Activity from, int id) throws Exception {
		return tap(from, from.findViewById(id));
	}

	// a button of the dialog on top
	static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// first run: the mobile number, as typed in the dialog
	static void mobile(String number) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(number);
		// This does not idle the looper; a caller that needs the reply on screen idles it itself.
		dialog.findViewById(R.id.button1).performClick();
	}

	// Register from the main menu, the first time, filled in as a user does; back on the main menu
	static Activity register(Activity menu, String tsno) throws Exception {
		menu.findViewById(R.id.vyd).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Activity form = follow(menu);
		((EditText) form.findViewById(R.id.unm)).setText("Ravi Kumar");
		((EditText) form.findViewById(R.id.uemail)).setText("ravi@example.com");
		((EditText) form.findViewById(R.id.tsno)).setText(tsno);
		((EditText) form.findViewById(R.id.comp1)).setText("Sunrise Traders");
		form.findViewById(R.id.regisb).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Null when the registration fails and the form stays open.
		return follow(form);
	}

	// row pos of a list, as its adapter makes it
	static View row(Activity activity, int list, int pos) {
		ListView view = (ListView) activity.findViewById(list);
		// With no view to reuse, the adapter builds a fresh row, even for a row not laid out.
		return view.getAdapter().getView(pos, null, view);
	}

	static String rows(Activity activity, int list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < ((ListView) activity.findViewById(list)).getAdapter().getCount(); i++) {
			out.append(text(row(activity, list, i)));
		}
		return out.toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// the app's AsyncTasks run their background work at once, on this thread
	static Activity start(Intent intent) throws Exception {
		// Set before every activity is built, so its background work has finished when setup
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The intent must name its component; an implicit intent has none and fails here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// the texts a user reads on a view and all inside it, one a line
	static String text(View view) {
		StringBuilder out = new StringBuilder();
		// A view that is not visible hides all inside it, as on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field shows its hint, which is what the user reads.
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(text(group.getChildAt(i)));
			}
		}
		return out.toString();
	}

	static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	static String text(Dialog dialog) {
		return text(dialog.getWindow().getDecorView());
	}
}
