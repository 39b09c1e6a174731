package com.cylatra.application;

import android.util.Log;

/**
 * Records caught errors in the log.
 */
public class ErrorLogger {
    public static void log(Throwable throwable) {
        // The message is the throwable's toString, "null" for null; the stack trace is logged with
        // it.
        Log.e("ErrorLogger", String.valueOf(throwable), throwable);
    }
}
