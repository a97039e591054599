/*
 * Binds LoadingDialog's loading icon: inject requires the loading_icon view from the source and
 * casts it into the field, and reset sets the field back to null.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class LoadingDialog$$ViewInjector<T extends com.cn21.ecloud.ui.LoadingDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLoadingIcon = finder.castView((View) finder.findRequiredView(source, R.id.loading_icon, "field 'mLoadingIcon'"), R.id.loading_icon, "field 'mLoadingIcon'");
  }

  @Override public void reset(T target) {
    target.mLoadingIcon = null;
  }
}
