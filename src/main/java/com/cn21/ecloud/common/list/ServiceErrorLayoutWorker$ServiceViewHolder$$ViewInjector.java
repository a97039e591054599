/*
 * Binds the refresh and feedback text views of the service-error layout to a
 * ServiceErrorLayoutWorker.ServiceViewHolder by id and casts each to its field type. reset nulls
 * both fields so the holder no longer refers to the views.
 */
package com.cn21.ecloud.common.list;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ServiceErrorLayoutWorker$ServiceViewHolder$$ViewInjector<T extends ServiceErrorLayoutWorker.ServiceViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feeding_back_btn, "field 'feedingBackBtn'");
    target.feedingBackBtn = finder.castView(view, R.id.feeding_back_btn, "field 'feedingBackBtn'");
    view = finder.findRequiredView(source, R.id.service_error_refresh, "field 'serviceErrorRefreshBtn'");
    target.serviceErrorRefreshBtn = finder.castView(view, R.id.service_error_refresh, "field 'serviceErrorRefreshBtn'");
  }

  @Override public void reset(T target) {
    target.feedingBackBtn = null;
    target.serviceErrorRefreshBtn = null;
  }
}
