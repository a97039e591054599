/*
 * Binds the edit screen's two views: inject finds the required text field and counter by resource
 * id, casts each one and stores it on the activity, and reset sets both references back to null.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyInfoEditActivity$$ViewInjector<T extends FamilyInfoEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_content_et, "field 'contentET'");
    target.contentET = finder.castView(view, R.id.modify_content_et, "field 'contentET'");
    view = finder.findRequiredView(source, R.id.modify_couont_tv, "field 'countTV'");
    target.countTV = finder.castView(view, R.id.modify_couont_tv, "field 'countTV'");
  }

  @Override public void reset(T target) {
    target.contentET = null;
    target.countTV = null;
  }
}
