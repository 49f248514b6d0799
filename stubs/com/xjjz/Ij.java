package com.xjjz;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for com.xjjz.Ij, an obfuscated outside SDK that can't be had here. It does nothing but
 * log the call under the tag "Ij".
 */
public class Ij {
    public static void a(Context context) {
        Log.i("Ij", "a: " + context.getClass().getName());
    }
}
