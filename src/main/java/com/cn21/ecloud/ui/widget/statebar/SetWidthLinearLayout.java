/*
 * A LinearLayout whose width can be set through a one-argument setter. The setter writes the width
 * into the existing layout params and requests a new layout. @Keep stops code shrinking from
 * removing the setter, so ObjectAnimator can reach it by reflection as the "width" property.
 */
package com.cn21.ecloud.ui.widget.statebar;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SetWidthLinearLayout extends LinearLayout {


    public SetWidthLinearLayout(Context context) {
        super(context);
    }

    @Keep
    public void setWidth(int width) {
        // getLayoutParams() is only present once the view has been given layout params, for
        // example by being added to a parent.
        getLayoutParams().width = width;
        requestLayout();
    }

    public SetWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
