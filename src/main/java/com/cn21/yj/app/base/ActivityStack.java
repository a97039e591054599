package com.cn21.yj.app.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of this module that are alive, in the order they were created. BaseActivity2 adds
 * each one in onCreate and removes it in onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * True when an activity of the given class is alive.
     */
    public synchronized boolean hasActivity(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Class<? extends Activity> cls) {
        return hasActivity(cls);
    }

    /**
     * Finishes every alive activity of the given class.
     */
    public synchronized void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities above the newest one of the given class; with includeSelf that one
     * is finished too. Nothing happens when no activity of that class is alive.
     */
    public synchronized void popTo(Class<? extends Activity> cls, boolean includeSelf) {
        int index = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        int from = includeSelf ? index : index + 1;
        for (int i = activities.size() - 1; i >= from; i--) {
            activities.remove(i).finish();
        }
    }

    /**
     * Finishes every alive activity of this module.
     */
    public synchronized void finishAll() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.remove(i).finish();
        }
    }
}
