/*
 * Fills and clears the progress bar field of DefaultEmptyLayoutWorker.DefaultViewHolder.
 */
package com.cn21.ecloud.common.list;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class DefaultEmptyLayoutWorker$DefaultViewHolder$$ViewInjector<T extends DefaultEmptyLayoutWorker.DefaultViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails, naming headerProgressBar, if source has no header_progressbar view.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_progressbar, "field 'headerProgressBar'");
    target.headerProgressBar = finder.castView(view, R.id.header_progressbar, "field 'headerProgressBar'");
  }

  @Override public void reset(T target) {
    target.headerProgressBar = null;
  }
}
