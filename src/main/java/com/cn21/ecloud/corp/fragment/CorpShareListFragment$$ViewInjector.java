/*
 * Binds the listview id to mListView of CorpShareListFragment, or a subclass, and clears it again
 * on reset.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpShareListFragment$$ViewInjector<T extends CorpShareListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the field description if the source has no listview id or the view cannot be cast
    // to the field's type.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
