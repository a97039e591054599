package com.cn21.ecloud.skin.tint;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Colours a view with a colour resource of the current skin: a text view gets it as its text
 * colour, any other view as the tint of its background.
 */
public final class ViewTintUtils {

    private ViewTintUtils() {
    }

    public static void tint(View view, int colorRes) {
        if (view == null) {
            return;
        }
        int color = view.getResources().getColor(colorRes);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        }
    }
}
