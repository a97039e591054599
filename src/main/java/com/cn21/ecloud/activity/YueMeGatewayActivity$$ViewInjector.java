/*
 * Binds YueMeGatewayActivity's list view and bind text view, looked up by id, into its fields, and
 * reset clears both fields again.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.cn21.ecloud.R;

public class YueMeGatewayActivity$$ViewInjector<T extends YueMeGatewayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain both ids.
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
