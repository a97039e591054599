package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that drops item clicks arriving within 600 ms of the last accepted one, as
 * DebouncedClickListener does for plain clicks.
 */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {
    private long lastClickTime = 0;

    public abstract void onItemClickOnce(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - this.lastClickTime) > DebouncedClickListener.MIN_CLICK_DELAY_TIME) {
            this.lastClickTime = currentTime;
            onItemClickOnce(parent, view, position, id);
        }
    }
}
