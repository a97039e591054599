/*
 * Binds the five views of the H5 app bottom menu layout to H5AppBottomDialog's fields and clears
 * them again in reset.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class H5AppBottomDialog$$ViewInjector<T extends H5AppBottomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_layout, "field 'mMenuView'");
    // mMenuView and mContentView are declared as plain View, so the found view is assigned with no
    // cast. The other three fields are cast to ListView, LinearLayout and TextView.
    target.mMenuView = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.cancel_layout, "field 'cancelLayout'");
    target.cancelLayout = finder.castView(view, R.id.cancel_layout, "field 'cancelLayout'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelText'");
    target.cancelText = finder.castView(view, R.id.cancel_tv, "field 'cancelText'");
  }

  @Override public void reset(T target) {
    target.mMenuView = null;
    target.mContentView = null;
    target.mListView = null;
    target.cancelLayout = null;
    target.cancelText = null;
  }
}
