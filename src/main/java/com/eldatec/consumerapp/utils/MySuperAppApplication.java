/*
 * Application subclass that stores itself in a static field during onCreate and installs MultiDex,
 * so getContext can hand out the application context from anywhere.
 */
package com.eldatec.consumerapp.utils;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import pk.bogo.sdk.MainApplication;

public class MySuperAppApplication extends MainApplication {
    private static Application instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(instance);
    }

    public static Context getContext() {
        // Valid only after onCreate has run, because instance is null until then.
        return instance.getApplicationContext();
    }

}
