/*
 * Callback told which of the five list modes a list is now in.
 */
package com.cn21.ecloud.common.base;

public interface ModeChangeListener {
    public static enum ListMode {
        NORMAL, EDIT, EMPTY, CONTENT, ERROR;
    }
    void onModeChanged(ListMode mode);
}
