/*
 * Binds the gateway selection activity's list for ButterKnife: inject looks up the required
 * listview_yueme view and casts it into mListView, and reset sets that field back to null.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YueMeSelectGatewayActivity$$ViewInjector<T extends YueMeSelectGatewayActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_yueme, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview_yueme, "field 'mListView'");
  }

  public void reset(T target) {
    target.mListView = null;
  }
}
