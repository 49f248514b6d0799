/*
 * Every call only logs, unlike the real SDK, which records sessions, events and errors and offers
 * updates.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's MobclickAgent, which can't be had here. It only logs each call
 * under the tag "MobclickAgent"; its update check finds no update.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onError(Context context) {
        Log.i(TAG, "onError: error report on");
    }

    public static void update(Context context) {
        Log.i(TAG, "update: no update");
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        Log.i(TAG, "setUpdateOnlyWifi: " + updateOnlyWifi);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent: " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent: " + eventId + " " + label);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause: " + context.getClass().getName());
    }
}
