package com.cn21.ui.library.tabbar;

import android.widget.LinearLayout;

/**
 * Tabs are held in an array. currentSelected starts at 0 before any selection.
 */
public class TabBar extends LinearLayout {

    /** Interface defining an OnSelectListener to listen for Tab selection events */
    public interface OnSelectedListener {
    }

    // Our tabs (elsewhere referred to as items)
    private CN21TabBarItem[] tabs;

    // Our current selected tab
    private int currentSelected;

    // OnSelectedListener for external listeners
    private OnSelectedListener onSelectedListener;
    /**
     * Get the currently selected Tab Index
     *
     * @return the currently selected Tab index
     */
    public int getCurrentSelected() {
        return currentSelected;
    }

    /**
     * Returns the amount of tabs contained in this TabBar
     *
     * @return the amount of tabs contained in this TabBar
     */
    public int getTabCount() {
        // 0 when tabs has not been set.
        return tabs != null ? tabs.length : 0;
    }

    /**
     * Set the onSelectedListener
     *
     * @param listener
     *         the OnSelectedListener to use
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        // Stored only; null is accepted.
        onSelectedListener = listener;
    }

    protected TabBar() {
        super(null);
    }

}
