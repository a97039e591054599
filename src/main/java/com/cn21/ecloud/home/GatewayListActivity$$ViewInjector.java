/*
 * Binds GatewayListActivity's mListView and mBindYuemeBtn to the views listview_yueme and
 * bind_yueme_tv when ButterKnife.inject runs. findRequiredView fails, naming the quoted field, if
 * either view is absent; reset sets both back to null.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GatewayListActivity$$ViewInjector<T extends GatewayListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_yueme, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview_yueme, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.bind_yueme_tv, "field 'mBindYuemeBtn'");
    target.mBindYuemeBtn = finder.castView(view, R.id.bind_yueme_tv, "field 'mBindYuemeBtn'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mBindYuemeBtn = null;
  }
}
