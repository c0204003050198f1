package com.lantevo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Each push is broadcast for display, then either reopens an open My Messages or posts one
 * notification that opens it.
 */
public class GCMIntentService extends GCMBaseIntentService {

	// a pushed message: shown, and listed at once in an open My Messages, else notified until it opens
	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		CommonUtilities.displayMessage(context, message);
		Intent inte = new Intent(context, mymsgs.class);
		inte.putExtra("abc", true);
		inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// While My Messages is open, the push restarts it with the new message and posts no
		// notification.
		if (mymsgs.isOpen()) {
			context.startActivity(inte);
			return;
		}
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(PendingIntent.getActivity(context, 0, inte, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every push uses the same id, so a newer notification replaces the one still showing.
		nm.notify(R.string.app_name, notification);
	}
}
