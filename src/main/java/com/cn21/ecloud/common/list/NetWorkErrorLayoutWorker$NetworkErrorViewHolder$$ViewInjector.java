/*
 * Fills and clears the retry button field of NetWorkErrorLayoutWorker.NetworkErrorViewHolder.
 */
package com.cn21.ecloud.common.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class NetWorkErrorLayoutWorker$NetworkErrorViewHolder$$ViewInjector<T extends NetWorkErrorLayoutWorker.NetworkErrorViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails, naming networkErrorBtn, if tv_n_refresh is not in source.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_n_refresh, "field 'networkErrorBtn'");
    target.networkErrorBtn = finder.castView(view, R.id.tv_n_refresh, "field 'networkErrorBtn'");
  }

  @Override public void reset(T target) {
    target.networkErrorBtn = null;
  }
}
