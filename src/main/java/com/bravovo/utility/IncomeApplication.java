/*
 * Does its setup in onCreate, which the platform runs once per process.
 */
package com.bravovo.utility;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase and hands PreferenceManger the app's context before any screen starts.
 */
public class IncomeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Until this runs, the static preferences field is null and every PreferenceManger call
        // throws.
        PreferenceManger.init(this);
    }
}
