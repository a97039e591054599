package com.cn21.ued.apm.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.cn21.ued.apm.monitor.action.ActivityAction;
import com.cn21.ued.apm.util.LifecycleTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the pages of the app: every activity and (as the app reports them) fragment that
 * appears or disappears goes into the operation path through OperationRecorder. Also decides
 * whether a touch is taken by the monitor, which happens only with the prevent-double-click
 * switch on: a second touch-down on the same activity within PREVENT_CLICK_MILLIS is taken.
 */
public class ActivityMonitor {

    static final long PREVENT_CLICK_MILLIS = 500L;

    private static ActivityMonitor instance;

    private final MonitorSwitches switches = new MonitorSwitches();

    private Application application;

    private Activity lastDownActivity;

    private long lastDownTime;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordPage(activity.getClass().getName(), "appear");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordPage(activity.getClass().getName(), "disappear");
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityMonitor.this) {
                if (lastDownActivity == activity) {
                    lastDownActivity = null;
                }
            }
        }
    };

    private ActivityMonitor() {
    }

    public static synchronized ActivityMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityMonitor();
        }
        return instance;
    }

    public MonitorSwitches getSwitches() {
        return switches;
    }

    /**
     * Starts watching the activities of the application; a second call does nothing.
     */
    public synchronized void register(Application app) {
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public void onResume(Fragment fragment) {
        LifecycleTracker.onFragmentResumed(fragment);
        recordPage(fragment.getClass().getName(), "appear");
    }

    public void onPause(Fragment fragment) {
        LifecycleTracker.onFragmentPaused(fragment);
        recordPage(fragment.getClass().getName(), "disappear");
    }

    /**
     * A fragment hidden or shown counts as paused or resumed.
     */
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (hidden) {
            onPause(fragment);
        } else {
            onResume(fragment);
        }
    }

    /**
     * Whether the monitor takes this touch, so it must not reach the views.
     */
    public synchronized boolean interceptTouch(Activity activity, MotionEvent event) {
        if (!switches.preventClickEnabled || event == null
                || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        long downTime = event.getEventTime();
        boolean repeated = activity == lastDownActivity && downTime - lastDownTime < PREVENT_CLICK_MILLIS;
        lastDownActivity = activity;
        lastDownTime = downTime;
        return repeated;
    }

    private void recordPage(String screenPath, String eventType) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("actionType", "page");
        param.put("eventType", eventType);
        param.put("timestamp", System.currentTimeMillis());
        param.put("screenPath", screenPath);
        OperationRecorder.handleOperationPath(param, new ActivityAction.ActivityEvent());
    }
}
