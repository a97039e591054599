package com.cn21.ecloud.ui.dialog;

import com.cn21.ecloud.R;

/**
 * The look of a ConfirmDialog: its window theme, its layout (which must hold the ids the dialog
 * injects) and the backgrounds of its buttons.
 */
public class DialogStyle {
    public int themeResId;
    public int layoutResId;
    public int confirmButtonBackground;
    public int cancelButtonBackground;
    public int singleButtonBackground;

    /** The usual confirm dialog: centred, with left/right buttons or one wide button. */
    public static DialogStyle defaultStyle() {
        DialogStyle style = new DialogStyle();
        style.themeResId = R.style.indicator_dialog;
        style.layoutResId = R.layout.confirm_dialog;
        style.confirmButtonBackground = R.drawable.dialog_right_selector;
        style.cancelButtonBackground = R.drawable.dialog_left_selector;
        style.singleButtonBackground = R.drawable.dialog_onebtn_selector;
        return style;
    }
}
