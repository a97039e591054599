package com.cn21.base.ecloud;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created, so that screens can be
 * closed together (logout, exit, back to the main page) and the top screen can be found.
 * BaseActivity registers each activity in onCreate and unregisters it in onDestroy.
 */
public class AppActivityManager {

    private static AppActivityManager sInstance;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static synchronized AppActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppActivityManager();
        }
        return sInstance;
    }

    public synchronized void registerActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void unregisterActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void removeActivity(Activity activity) {
        unregisterActivity(activity);
    }

    public void remove(Activity activity) {
        unregisterActivity(activity);
    }

    public synchronized int getActivityCount() {
        return mActivities.size();
    }

    /** The most recently created activity still registered, or null. */
    public synchronized Activity topActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return topActivity();
    }

    /** Finishes every registered activity of the given class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /** Finishes every registered activity except those of the given class; null finishes all. */
    public void finishAllActivities(Class<?> except) {
        for (Activity activity : snapshot()) {
            if (except == null || !activity.getClass().equals(except)) {
                finish(activity);
            }
        }
    }

    public void finishAllExcept(Class<?> cls) {
        finishAllActivities(cls);
    }

    public void clearActivity(Class<?> cls) {
        finishAllActivities(cls);
    }

    /** Leaves the app: every registered activity is finished. */
    public void exit(Context context) {
        finishAllActivities(null);
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(mActivities);
    }

    private void finish(Activity activity) {
        unregisterActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
