/*
 * Stand-in for CustomTabEntity of FlycoTabLayout (a tab-bar widget library; not served by a
 * registry): what a tab of the tab layout shows.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
