/*
 * Binds BindYueMeAcitivity's list view and show_txt text view, looked up by id, into its fields;
 * reset clears both.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.cn21.ecloud.R;

public class BindYueMeAcitivity$$ViewInjector<T extends BindYueMeAcitivity> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.listview_bind_yueme, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview_bind_yueme, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.show_txt, "field 'mShowTv'");
    target.mShowTv = finder.castView(view, R.id.show_txt, "field 'mShowTv'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mShowTv = null;
  }
}
