/*
 * ButterKnife binder that finds the view with id listview in the source and stores it in the
 * fragment's mListView. reset sets that field back to null.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class TransferUploadedFragment$$ViewInjector<T extends TransferUploadedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no listview id.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
