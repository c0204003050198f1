/*
 * Stand-in for Google's GCM client library (gcm.jar), which no registry serves.
 * Google's push service can't be reached here, so this registers nothing: the
 * device never gets a registration id, as the real one before its first registration.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}
}
