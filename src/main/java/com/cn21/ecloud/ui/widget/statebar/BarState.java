package com.cn21.ecloud.ui.widget.statebar;

/**
 * What a StateBar shows for one state: background, icon (an AnimationDrawable is animated), text
 * and its colour, and whether the bar can be closed.
 */
public interface BarState {
    int getBackgroundRes();

    int getIconRes();

    CharSequence getText();

    int getTextColor();

    boolean isCloseButtonVisible();
}
