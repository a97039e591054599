/*
 * Stand-in for NewbieGuide's OnPageChangedListener (a first-use guide overlay library; not served
 * by a registry): told which guide page is showing.
 */
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int position);
}
