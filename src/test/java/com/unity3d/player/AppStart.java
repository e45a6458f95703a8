/*
 * Boots the app as the manifest defines it, with JFApplication created first, then builds, starts
 * and resumes UnityPlayerActivity and prints its state.
 */
package com.unity3d.player;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start: the real application from the manifest, then the launcher activity.
 * Run with: mvn -B clean test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JFApplication.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("AppStart: application started");
        // There are no asserts, so the test fails only if startup throws.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        System.out.println("AppStart: launcher activity " + activity.getClass().getName()
                + " is " + (activity.isFinishing() ? "finishing" : "running")
                + ", content " + activity.findViewById(android.R.id.content));
    }
}
