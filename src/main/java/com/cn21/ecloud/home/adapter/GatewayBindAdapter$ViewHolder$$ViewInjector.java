/*
 * Binds the bind button and the name TextView of a GatewayBindAdapter row holder by id. Each
 * lookup is required, so a layout missing either id makes ButterKnife fail with that field's
 * description.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GatewayBindAdapter$ViewHolder$$ViewInjector<T extends GatewayBindAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_yueme_btn, "field 'mBindBtn'");
    target.mBindBtn = finder.castView(view, R.id.bind_yueme_btn, "field 'mBindBtn'");
    view = finder.findRequiredView(source, R.id.bind_yueme_name_tv, "field 'mBindNameTv'");
    target.mBindNameTv = finder.castView(view, R.id.bind_yueme_name_tv, "field 'mBindNameTv'");
  }

  /**
   * Nulls both fields so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.mBindBtn = null;
    target.mBindNameTv = null;
  }
}
