/*
 * Binds the first-enter dialog's single view: inject finds the required view by id, casts it and
 * stores it in mGoBindTv, and reset sets it back to null.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyMainActivity$FirstEnterDialog$$ViewInjector<T extends FamilyMainActivity.FirstEnterDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_bind_tv, "field 'mGoBindTv'");
    target.mGoBindTv = finder.castView(view, R.id.go_bind_tv, "field 'mGoBindTv'");
  }

  @Override public void reset(T target) {
    target.mGoBindTv = null;
  }
}
