package com.cn21.ued.apm.util;

import android.content.Context;

/**
 * Which activity and fragment of the app the user is on, as told by the lifecycle calls the app
 * forwards (UxAgent.init/onResume/onPause for activities, ActivityMonitor for fragments).
 */
public class LifecycleTracker {

    private static String createdActivity;
    private static String currentActivity;
    private static String currentFragment;

    /**
     * An activity was created.
     */
    public static synchronized void register(Context context) {
        createdActivity = context.getClass().getName();
    }

    public static synchronized void onResumed(Context context) {
        currentActivity = context.getClass().getName();
    }

    /**
     * Clears the current activity only if it is the one pausing.
     */
    public static synchronized void onPaused(Context context) {
        if (context.getClass().getName().equals(currentActivity)) {
            currentActivity = null;
        }
    }

    public static synchronized void onFragmentResumed(Object fragment) {
        currentFragment = fragment.getClass().getName();
    }

    public static synchronized void onFragmentPaused(Object fragment) {
        if (fragment.getClass().getName().equals(currentFragment)) {
            currentFragment = null;
        }
    }

    /**
     * The resumed activity, else the last created one; null before any.
     */
    public static synchronized String getCurrentActivity(Context context) {
        return currentActivity != null ? currentActivity : createdActivity;
    }

    public static synchronized String getCurrentFragment(Context context) {
        return currentFragment;
    }
}
