package com.cn21.common.task;

import com.cn21.common.util.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the requests and tasks started for one owner (usually a screen) so that they can all be
 * cancelled together when the owner goes away.
 */
public class AutoCancelController {

    private final List<RequestCallback> mCallbacks = new ArrayList<RequestCallback>();

    public void add(RequestCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    /** Same as {@link #add(RequestCallback)}. */
    public void addTask(RequestCallback task) {
        add(task);
    }

    public void remove(RequestCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /** Same as {@link #remove(RequestCallback)}. */
    public void removeTask(RequestCallback task) {
        remove(task);
    }

    /**
     * Cancels every request still held and forgets them.
     */
    public void clean() {
        List<RequestCallback> pending;
        synchronized (mCallbacks) {
            pending = new ArrayList<RequestCallback>(mCallbacks);
            mCallbacks.clear();
        }
        for (RequestCallback callback : pending) {
            callback.cancel();
        }
    }
}
