package com.cn21.ecloud.ui.anim.plusanimation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives an ObjectAnimator the "width" and "alpha" properties of a view: width is applied through
 * the view's layout params.
 */
public class ViewAnimFactory {
    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public float getAlpha() {
        return view.getAlpha();
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }
}
