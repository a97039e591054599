package com.cn21.yj.app.base.view;

import android.content.Context;

/**
 * The confirm dialog of the player and setting screens: title, message, tip and two buttons.
 */
public class ConfirmDialog extends ConfirmDialog2 {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setTitleAndMessage(CharSequence title, CharSequence content, CharSequence tip) {
        setContent(title, content, tip);
    }
}
