/*
 * Stand-in for GCMBaseIntentService of Google's GCM client library, which no registry serves.
 * Google's push service can't be reached here: this IntentService only hands a pushed message,
 * GCM's RECEIVE intent, to onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			onMessage(getApplicationContext(), intent);
		}
	}

	protected abstract void onMessage(Context context, Intent intent);
}
