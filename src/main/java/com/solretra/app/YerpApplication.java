/*
 * Application entry point that prepares the shared Utils helpers and then starts
 * ConnectivityMonitor, once per process, before any activity is created.
 */
package com.solretra.app;

import android.app.Application;

import com.solretra.receiver.ConnectivityMonitor;
import com.solretra.util.Utils;

/**
 * Base application of the library: the helpers in Utils and everything reading Utils.appContext
 * are ready once onCreate has run.
 */
public class YerpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ConnectivityMonitor.init();
    }
}
