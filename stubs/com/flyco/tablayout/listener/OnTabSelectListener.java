/*
 * Stand-in for OnTabSelectListener of FlycoTabLayout (a tab-bar widget library; not served by a
 * registry): told when a tab is tapped.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped and is now current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
