package com.bravovo.utility;

import android.app.Application;

/**
 * Hands PreferenceManger the app's context before any screen starts.
 */
public class IncomeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManger.init(this);
    }
}
