package com.cn21.ecloud.ui.widget.uploadMenu;

/**
 * Kinds used by the upload menu animations.
 */
public class UploadMenuTypes {

    /** IN: the items come up into view; OUT: they go down out of view. */
    public enum UploadMenuDirection {
        IN, OUT
    }
}
