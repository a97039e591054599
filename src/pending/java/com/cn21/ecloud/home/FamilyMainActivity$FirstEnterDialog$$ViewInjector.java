/*
 * Binds FirstEnterDialog's mGoBindTv. inject finds the required go_bind_tv view in the source and
 * casts it into the field. reset sets the field back to null.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.TextView;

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
