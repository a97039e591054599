/*
 * ButterKnife injector for the first-enter dialog. inject finds the required go_bind_tv view in
 * the source and stores it as a TextView in mGoBindTv, and reset sets that field back to null.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.cn21.ecloud.R;

public class HomeMainActivity$FirstEnterDialog$$ViewInjector<T extends HomeMainActivity$FirstEnterDialog> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
      view = (View) finder.findRequiredView(source, R.id.go_bind_tv, "field 'mGoBindTv'");
    target.mGoBindTv = (TextView) finder.castView(view, R.id.go_bind_tv, "field 'mGoBindTv'");
  }

  @Override public void reset(T target) {
    target.mGoBindTv = null;
  }
}
