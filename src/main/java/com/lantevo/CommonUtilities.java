package com.lantevo;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class holding shared constants and the message broadcast.
 */
public final class CommonUtilities {

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.lantevo.TallyReporter";
    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Sender ID handed to GCMRegistrar.register when the splash screen starts.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must listen for DISPLAY_MESSAGE_ACTION and read the text from the
        // EXTRA_MESSAGE extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }


}
