package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.app.Application;
import android.util.Log;

import com.example.files.transfer.app.core.shared.common.main.connection.ConnectionManager;

public final class ApplicationClass extends Application {
    /**
     * The default handler before this one, read once when the class loads: on a device the
     * platform's, which reports the crash and ends the process.
     */
    private static final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Installed as the default handler for every thread. It releases the shared connection before
     * logging the trace, then hands the exception on to the previous default handler.
     */
    public static final void handleUncaughtException(Thread thread, Throwable e) {
        ConnectionManager.Companion.release();
        e.printStackTrace();
        Log.i("applicationError", "onCreate: error " + e);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(ApplicationClass::handleUncaughtException);
    }
}
