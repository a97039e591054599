/*
 * Binds the selected-filter row of FamilyShareFilterTypePopupWindow on top of the bindings done by
 * PhotoViewTypePopupWindow$$ViewInjector. inject runs the parent's lookups first and then finds
 * the row's layout, icon and label by id; reset clears the parent's fields first and then these
 * three.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyShareFilterTypePopupWindow$$ViewInjector<T extends FamilyShareFilterTypePopupWindow> extends PhotoViewTypePopupWindow$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The parent's call must stay, or the inherited fields would not be bound for this
        // subclass.
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.selected_layout, "field 'selectedLayout'");
        target.selectedLayout = (LinearLayout) finder.castView(view, R.id.selected_layout, "field 'selectedLayout'");
        view = finder.findRequiredView(source, R.id.img_selected_normal, "field 'selectedImage'");
        target.selectedImage = (ImageView) finder.castView(view, R.id.img_selected_normal, "field 'selectedImage'");
        view = finder.findRequiredView(source, R.id.tv_selected_normal, "field 'selectedText'");
        target.selectedText = (TextView) finder.castView(view, R.id.tv_selected_normal, "field 'selectedText'");
    }

    @Override
    public void reset(T target) {
        // Mirrors inject, so the inherited fields are cleared along with this row's.
        super.reset(target);
        target.selectedLayout = null;
        target.selectedImage = null;
        target.selectedText = null;
    }
}
