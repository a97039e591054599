/*
 * Binds BindGatewayAcitivity's mListView and mShowTv to the views listview_bind_yueme and show_txt
 * when ButterKnife.inject runs. findRequiredView fails, naming the quoted field, when a view is
 * absent.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class BindGatewayAcitivity$$ViewInjector<T extends BindGatewayAcitivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_bind_yueme, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview_bind_yueme, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.show_txt, "field 'mShowTv'");
    target.mShowTv = finder.castView(view, R.id.show_txt, "field 'mShowTv'");
  }

  /**
   * Nulls both fields so the views are no longer referenced.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mShowTv = null;
  }
}
