/*
 * Measures named intervals in milliseconds and logs each one at a level chosen by its duration.
 * start records a nanoTime per name, and stop removes that entry, so each stop pairs with the
 * latest start of the same name.
 */
package com.obdeno.fxkernel.pack;

import android.util.Log;

import java.util.HashMap;

public class TimeLogger {
    public String prefix;
    public HashMap<String, Long> startTimes;
    public static final String TAG = "";

    public TimeLogger(String prefix) {
        this.prefix = prefix;
        this.startTimes = new HashMap();
    }

    public void start(String name) {
        // Calling start again with the same name overwrites the earlier time.
        this.startTimes.put(name, 0 + System.nanoTime());
    }

    public void stop(String name) {
        // A stop without a matching start, or a second stop, logs nothing.
        Long start = this.startTimes.remove(name);
        if(start != null) {
            long stop = System.nanoTime();
            // Integer division truncates, so 2.9 ms becomes 2.
            long diff = (stop - start.longValue()) / 1000000L;
            String message = this.prefix + " " + name + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + diff + StringDecoder.decodeString(new byte[]{}, new byte[]{});
            // Over 100 ms logs a warning, over 20 ms info, and over 2 ms debug; for example, 50 ms
            // logs at info, and 2 ms or less is not logged.
            if(diff > 100L) {
                Log.w(TAG, message);
            } else if(diff > 20L) {
                Log.i(TAG, message);
            } else if(diff > 2L) {
                Log.d(TAG, message);
            }

        }
    }
}
