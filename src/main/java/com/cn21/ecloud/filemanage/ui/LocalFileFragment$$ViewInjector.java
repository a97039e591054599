/*
 * Binds the fragment's single XListView field to the view with ID listview, failing if it is
 * missing or of another type, and nulls it on reset.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class LocalFileFragment$$ViewInjector<T extends LocalFileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.listview, "field 'mXListView'");
  }

  @Override public void reset(T target) {
    target.mXListView = null;
  }
}
