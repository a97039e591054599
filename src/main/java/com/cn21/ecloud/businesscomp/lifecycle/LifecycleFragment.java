/*
 * Forwards the fragment's lifecycle events to one optional LifecycleCallback. Each override calls
 * the framework's super method first and then the matching callback method, so the callback runs
 * after the framework has handled that stage. setCallback replaces any earlier callback, and
 * events that happened before it was set are not replayed.
 */
package com.cn21.ecloud.businesscomp.lifecycle;

import android.app.Fragment;
import android.os.Bundle;

public class LifecycleFragment extends Fragment {

    /**
     * Single listener slot; while it is null, lifecycle events reach only the superclass.
     */
    private LifecycleCallback callback;

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (callback != null) {
            callback.activityCreated();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (callback != null) {
            callback.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null) {
            callback.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callback != null) {
            callback.stop();
        }
    }
}
