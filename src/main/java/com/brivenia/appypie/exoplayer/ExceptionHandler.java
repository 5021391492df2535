package com.brivenia.appypie.exoplayer;

import android.content.Context;
import android.util.Log;

/**
 * The player's uncaught-exception handler: logs the crash, then hands it on to the handler that
 * was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when this object is built, so it holds the default that was installed before;
     * installing this afterwards chains to that one, not to itself.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final Context context;

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("ExceptionHandler", "Crash in " + context.getPackageName() + " on " + thread.getName(), e);
        // Null when no default was installed; the crash is then only logged.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
