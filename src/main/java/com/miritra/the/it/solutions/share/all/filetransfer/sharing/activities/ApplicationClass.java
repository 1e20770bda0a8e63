package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.app.Application;
import android.util.Log;

import com.example.files.transfer.app.core.shared.common.main.connection.ConnectionManager;

public final class ApplicationClass extends Application {
    /**
     * Installed as the default handler for every thread. It releases the shared connection before
     * logging the trace.
     */
    public static final void handleUncaughtException(Thread thread, Throwable e) {
        ConnectionManager.Companion.release();
        e.printStackTrace();
        Log.i("applicationError", "onCreate: error " + e);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(ApplicationClass::handleUncaughtException);
    }
}
