package com.cn21.ecloud.ui.widget.uploadMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A button of the upload menu (icon and label) that moves in and out with the menu.
 */
public class InOutButton extends LinearLayout {

    public InOutButton(Context context) {
        super(context);
    }

    public InOutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
