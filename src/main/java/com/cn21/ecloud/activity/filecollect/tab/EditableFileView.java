package com.cn21.ecloud.activity.filecollect.tab;

/**
 * The collection tab's list view that the header drives: the menu button of the header, and the
 * switch into edit (select) mode.
 */
public interface EditableFileView {
    void onMenuClick();

    void onEditMode();
}
