/*
 * Binds an error row's views to an ErrorViewHolder. inject looks each view up in source by
 * resource id and stores it on the holder, and reset clears the same three fields so the holder no
 * longer refers to the row's views.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class TransferingListWorker$ErrorViewHolder$$ViewInjector<T extends TransferingListWorker.ErrorViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_transit_reupload, "field 'tvTransitReupload'");
    target.tvTransitReupload = finder.castView(view, R.id.tv_transit_reupload, "field 'tvTransitReupload'");
    view = finder.findRequiredView(source, R.id.tv_error_num, "field 'tvErrorNum'");
    target.tvErrorNum = finder.castView(view, R.id.tv_error_num, "field 'tvErrorNum'");
    // The transit_auto_line view is stored without castView, so the field takes it as a plain View
    // and no type check can fail at this step.
    view = finder.findRequiredView(source, R.id.transit_auto_line, "field 'transitAutoLine'");
    target.transitAutoLine = view;
  }

  @Override public void reset(T target) {
    target.tvTransitReupload = null;
    target.tvErrorNum = null;
    target.transitAutoLine = null;
  }
}
