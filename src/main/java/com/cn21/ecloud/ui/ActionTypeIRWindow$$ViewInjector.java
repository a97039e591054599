/*
 * Binds the three views that ActionTypeIRWindow uses from its inflated layout, finding each by id
 * and casting it to the field's declared type, and sets those fields back to null in reset.
 * findRequiredView and castView fail with a message naming the field if an id is missing or the
 * view has another class, so the layout must contain all three ids before inject runs.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ActionTypeIRWindow$$ViewInjector<T extends ActionTypeIRWindow> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_rlyt, "field 'mMenuView'");
        target.mMenuView = (View) view;
        view = finder.findRequiredView(source, R.id.ll_img_action_type_one, "field 'oneTypeLayout'");
        target.oneTypeLayout = (LinearLayout) finder.castView(view, R.id.ll_img_action_type_one, "field 'oneTypeLayout'");
        view = finder.findRequiredView(source, R.id.ll_img_action_type_three, "field 'threeTypeLayout'");
        target.threeTypeLayout = (LinearLayout) finder.castView(view, R.id.ll_img_action_type_three, "field 'threeTypeLayout'");
    }

    @Override
    public void reset(T target) {
        target.mMenuView = null;
        target.oneTypeLayout = null;
        target.threeTypeLayout = null;
    }
}
