/*
 * Item-click counterpart of the click debouncer: an item click reaches onDebouncedItemClick only
 * when more than 500 ms have passed since the last accepted one.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
    private long lastClickTime = 0;

    public abstract void onDebouncedItemClick(AdapterView<?> adapterView, View view, int i, long j);

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks leave lastClickTime unchanged, so the 500 ms window counts from the last
        // accepted click, not the last tap.
        if (Math.abs(currentTime - this.lastClickTime) > 500) {
            this.lastClickTime = currentTime;
            onDebouncedItemClick(adapterView, view, position, id);
        }
    }
}
