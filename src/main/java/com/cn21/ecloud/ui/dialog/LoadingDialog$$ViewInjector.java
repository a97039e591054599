/*
 * Binds the loading icon of a LoadingDialog's layout to mLoadingIcon, failing if the layout lacks
 * that id, and clears the field in reset.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class LoadingDialog$$ViewInjector<T extends LoadingDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'mLoadingIcon'");
    target.mLoadingIcon = finder.castView(view, R.id.loading_icon, "field 'mLoadingIcon'");
  }

  @Override public void reset(T target) {
    target.mLoadingIcon = null;
  }
}
