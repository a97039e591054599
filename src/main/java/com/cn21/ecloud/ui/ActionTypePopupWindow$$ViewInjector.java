/*
 * Binds the thirteen views that ActionTypePopupWindow uses from its inflated layout, and clears
 * them again in reset. Each lookup finds the view by id and casts it to the field's declared type;
 * a missing id or a view of another class makes findRequiredView or castView fail with a message
 * that names the field. inject must run on a layout holding every one of these ids before the
 * window touches any field, and after reset all thirteen fields are null again.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ActionTypePopupWindow$$ViewInjector<T extends ActionTypePopupWindow> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The menu root is kept as a plain View, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.menu_rlyt, "field 'mMenuView'");
        target.mMenuView = (View) view;
        // First option row, bound as container, icon, label and check mark in that order.
        view = finder.findRequiredView(source, R.id.ll_img_action_type_one, "field 'oneTypeLayout'");
        target.oneTypeLayout = (LinearLayout) finder.castView(view, R.id.ll_img_action_type_one, "field 'oneTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_action_type_one, "field 'oneImage'");
        target.oneImage = (ImageView) finder.castView(view, R.id.img_action_type_one, "field 'oneImage'");
        view = finder.findRequiredView(source, R.id.tv_action_type_one, "field 'oneText'");
        target.oneText = (TextView) finder.castView(view, R.id.tv_action_type_one, "field 'oneText'");
        view = finder.findRequiredView(source, R.id.img_one_type_check, "field 'oneCheck'");
        target.oneCheck = (ImageView) finder.castView(view, R.id.img_one_type_check, "field 'oneCheck'");
        // Second option row, bound in the same order as the first; its label is the one the
        // window's title can replace.
        view = finder.findRequiredView(source, R.id.ll_img_action_type_two, "field 'twoTypeLayout'");
        target.twoTypeLayout = (LinearLayout) finder.castView(view, R.id.ll_img_action_type_two, "field 'twoTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_action_type_two, "field 'twoImage'");
        target.twoImage = (ImageView) finder.castView(view, R.id.img_action_type_two, "field 'twoImage'");
        view = finder.findRequiredView(source, R.id.tv_action_type_two, "field 'twoText'");
        target.twoText = (TextView) finder.castView(view, R.id.tv_action_type_two, "field 'twoText'");
        view = finder.findRequiredView(source, R.id.img_two_type_check, "field 'twoCheck'");
        target.twoCheck = (ImageView) finder.castView(view, R.id.img_two_type_check, "field 'twoCheck'");
        // Third option row, same order; its container id is the one the window's click handler
        // maps to code 7.
        view = finder.findRequiredView(source, R.id.ll_img_action_type_three, "field 'threeTypeLayout'");
        target.threeTypeLayout = (LinearLayout) finder.castView(view, R.id.ll_img_action_type_three, "field 'threeTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_action_type_three, "field 'threeImage'");
        target.threeImage = (ImageView) finder.castView(view, R.id.img_action_type_three, "field 'threeImage'");
        view = finder.findRequiredView(source, R.id.tv_action_type_three, "field 'threeText'");
        target.threeText = (TextView) finder.castView(view, R.id.tv_action_type_three, "field 'threeText'");
        view = finder.findRequiredView(source, R.id.img_three_type_check, "field 'threeCheck'");
        target.threeCheck = (ImageView) finder.castView(view, R.id.img_three_type_check, "field 'threeCheck'");
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the fields that inject set, so the window drops its references to the old
        // views.
        target.mMenuView = null;
        target.oneTypeLayout = null;
        target.oneImage = null;
        target.oneText = null;
        target.oneCheck = null;
        target.twoTypeLayout = null;
        target.twoImage = null;
        target.twoText = null;
        target.twoCheck = null;
        target.threeTypeLayout = null;
        target.threeImage = null;
        target.threeText = null;
        target.threeCheck = null;
    }
}
