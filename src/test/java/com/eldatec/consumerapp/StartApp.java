package com.eldatec.consumerapp;

import android.app.Activity;

import com.eldatec.consumerapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command (see README): starts the stand-in server, launches the launcher activity under Robolectric,
 * follows it to the screen it opens and prints what that screen shows. Not part of the test suite (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run first: it sets consumerapp.server before SplashActivity, and with it ApiUtils,
        // loads and reads the base URLs.
        StubServer server = TestApp.server();
        System.out.println("Stand-in server started at " + server.url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());
        Activity screen = TestApp.startNext(splash);
        // Runs the main looper once, so pending callbacks land before the screen texts are read.
        TestApp.waitFor(() -> true);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : TestApp.visibleTexts(screen)) System.out.println("  " + text);
    }
}
