/*
 * A Switch whose checked state can be set without notifying its checked-change listener, by
 * detaching the listener for the duration of setChecked.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SilentSwitch extends Switch {
	/**
	 * Copy of the last listener passed to setOnCheckedChangeListener, so setCheckedSilent can put
	 * it back.
	 */
	private OnCheckedChangeListener checkedChangeListener;

    public SilentSwitch(Context context) {
        super(context);
    }

    public SilentSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckedSilent(boolean isChecked) {
        // Calling super bypasses the override below, so the saved listener is kept while it is
        // detached.
        super.setOnCheckedChangeListener(null);
        setChecked(isChecked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        // Saved so a later silent change can restore exactly this listener.
        checkedChangeListener = listener;
    }
}
