/*
 * Keeps two listener lists and fans events out to them. ModeChangeListener observers receive list
 * mode changes through notifyPageState. ProgressListener listeners receive scroll offsets and
 * direction changes through notifyScroll and notifyDirection. Registration locks the list and
 * throws on a null or already registered listener. Notification walks the list in registration
 * order without taking the lock.
 */
package com.cn21.ecloud.common.base;

import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;

import java.util.ArrayList;

public class BaseFragment extends BaseTrackedFragment {

    protected final ArrayList<ModeChangeListener> mObservers = new ArrayList<ModeChangeListener>(3);
    protected final ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();

    /**
     * A null listener raises IllegalArgumentException; one already in the list, by equals, raises
     * IllegalStateException.
     */
    public void addObserver(ModeChangeListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("The observer is null.");

        synchronized (mObservers) {
            if (mObservers.contains(listener))
                throw new IllegalStateException("Observer " + listener + " is already registered.");
            mObservers.add(listener);
        }
    }

    public void addListener(ProgressListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("The observer is null.");

        synchronized (listeners) {
            if (listeners.contains(listener))
                throw new IllegalStateException("listener " + listener + " is already registered.");
            listeners.add(listener);
        }
    }

    public void notifyDirection(ProgressListener.ProgressArg direction) {
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onDirectionChanged(direction);
            }
        }
    }

    public void notifyPageState(ModeChangeListener.ListMode mode) {
        if (mObservers != null) {
            for (ModeChangeListener observer : mObservers) {
                observer.onModeChanged(mode);
            }
        }
    }

    public void notifyScroll(float y) {
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onScrolled(y);
            }
        }
    }

}
