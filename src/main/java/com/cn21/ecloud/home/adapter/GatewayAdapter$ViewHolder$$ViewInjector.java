/*
 * Binds the name TextView of a GatewayAdapter row holder by id, failing through ButterKnife if the
 * layout lacks it.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GatewayAdapter$ViewHolder$$ViewInjector<T extends GatewayAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yueme_name_tv, "field 'YuemeNameTv'");
    target.YuemeNameTv = finder.castView(view, R.id.yueme_name_tv, "field 'YuemeNameTv'");
  }

  /**
   * Clears the bound field so the holder no longer references the row's view.
   */
  @Override public void reset(T target) {
    target.YuemeNameTv = null;
  }
}
