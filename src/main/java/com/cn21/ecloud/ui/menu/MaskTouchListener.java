/*
 * Closes the menu when a touch on the dim mask is released.
 */
package com.cn21.ecloud.ui.menu;

import android.view.MotionEvent;
import android.view.View;

class MaskTouchListener implements View.OnTouchListener {
    final RightMenuLayout menuLayout;

    MaskTouchListener(RightMenuLayout rightMenuLayout) {
        menuLayout = rightMenuLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            menuLayout.dismiss();
            break;
        }
        // Returning true consumes every touch on the mask, down and move included, so touches
        // there do not pass through to views behind it.
        return true;
    }
}
