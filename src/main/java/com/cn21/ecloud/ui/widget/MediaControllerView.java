/*
 * Linear layout that lets outside code watch key and trackball events as they pass through it,
 * without taking them over. Each listener, if set, is told first and its boolean result is
 * discarded; normal dispatch then runs and its result is returned.
 */
package com.cn21.ecloud.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cn21.base.util.common.Logger2;

@SuppressLint({"NewApi"})
public class MediaControllerView extends LinearLayout {
    private OnDispatchKeyEventListener keyListener;
    private OnTrackballChangeListener trackballListener;

    public interface OnDispatchKeyEventListener {
        boolean onDispatchKeyEvent(KeyEvent keyEvent);
    }

    public interface OnTrackballChangeListener {
        boolean onTrackballEvent(MotionEvent motionEvent);
    }

    // There is only a Context constructor, so this view is created in code; XML inflation needs
    // the constructor that takes an AttributeSet.
    public MediaControllerView(Context paramContext) {
        super(paramContext);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.keyListener != null) {
            // The listener's return value is ignored, so it cannot consume or block the key event.
            this.keyListener.onDispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        // Logs every trackball event at debug level before relaying it.
        Logger2.d("MediaControllerView", "onTrackballEvent()");
        if (this.trackballListener != null) {
            this.trackballListener.onTrackballEvent(event);
        }
        return super.onTrackballEvent(event);
    }

    // Holds one listener at a time; passing null stops the relaying.
    public void setOnDispatchKeyEventListener(OnDispatchKeyEventListener listener) {
        this.keyListener = listener;
    }

    public void setOnTrackballChangeListener(OnTrackballChangeListener listener) {
        this.trackballListener = listener;
    }
}
