/*
 * Binds GatewayFileFragment's mListView to the view with id listview and casts it to XListView;
 * reset clears the field again.
 */
package com.cn21.ecloud.home.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class GatewayFileFragment$$ViewInjector<T extends GatewayFileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.<XListView>castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
