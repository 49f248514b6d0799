/*
 * Reads the device clock and returns the current hour, from 0 to 23.
 */
package com.norvemex.clock;

import android.text.format.Time;

public class Util {
    public static int getCurrentHour() {
        Time time = new Time();
        time.setToNow();
        return time.hour;
    }
}
