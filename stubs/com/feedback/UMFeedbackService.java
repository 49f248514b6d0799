package com.feedback;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the feedback SDK's UMFeedbackService, which can't be had here. It has no feedback
 * screen or server: it only logs each call under the tag "UMFeedbackService".
 */
public class UMFeedbackService {
    private static final String TAG = "UMFeedbackService";

    public static void enableNewReplyNotification(Context context, NotificationType type) {
        Log.i(TAG, "enableNewReplyNotification: " + type);
    }

    public static void openUmengFeedbackSDK(Context context) {
        Log.i(TAG, "openUmengFeedbackSDK: feedback screen asked for");
    }
}
