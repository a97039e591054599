/*
 * Keeps this RelativeLayout square by measuring it with the parent's width constraint for both
 * axes. The three constructors chain down to the three-argument form, passing null attributes and
 * default style 0.
 */
package com.cn21.lib.imageselector.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        this(context,null);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width so the layout stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
