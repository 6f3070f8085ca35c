/*
 * Keeps the application context in a static field once onCreate runs, so helpers without a Context
 * can reach it; before that, getContext returns null.
 */
package com.health.prdemknd.www.hamirpur;

import android.app.Application;
import android.content.Context;

/**
 * Application class, holds the app's context
 */
public class RootContext extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
