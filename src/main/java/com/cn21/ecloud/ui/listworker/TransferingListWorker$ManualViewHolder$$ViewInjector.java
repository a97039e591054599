/*
 * Fills a ManualViewHolder from a row's view tree. inject looks up eight views by resource id
 * through the ButterKnife finder, casts each to its field's type and stores it, and reset nulls
 * the same eight fields. The holder's fields hold views only after inject runs, and they are null
 * again after reset until the next inject.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.SectorProgressView;

public class TransferingListWorker$ManualViewHolder$$ViewInjector<T extends TransferingListWorker.ManualViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes inject fail with the
   * quoted field description in the error. Fields assigned before the failing lookup keep the
   * views already stored in them.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manual_file_img, "field 'manualFileIcon'");
    target.manualFileIcon = finder.castView(view, R.id.manual_file_img, "field 'manualFileIcon'");
    view = finder.findRequiredView(source, R.id.manual_file_progress_bar, "field 'manualProgressBar'");
    target.manualProgressBar = finder.castView(view, R.id.manual_file_progress_bar, "field 'manualProgressBar'");
    view = finder.findRequiredView(source, R.id.manual_file_status_icon, "field 'manualFileStatusIcon'");
    target.manualFileStatusIcon = finder.castView(view, R.id.manual_file_status_icon, "field 'manualFileStatusIcon'");
    view = finder.findRequiredView(source, R.id.manual_task_info, "field 'tvManualTaskInfo'");
    target.tvManualTaskInfo = finder.castView(view, R.id.manual_task_info, "field 'tvManualTaskInfo'");
    view = finder.findRequiredView(source, R.id.manual_task_status, "field 'tvManualTaskStatus'");
    target.tvManualTaskStatus = finder.castView(view, R.id.manual_task_status, "field 'tvManualTaskStatus'");
    view = finder.findRequiredView(source, R.id.manual_task_completed, "field 'tvManualTaskCompleted'");
    target.tvManualTaskCompleted = finder.castView(view, R.id.manual_task_completed, "field 'tvManualTaskCompleted'");
    view = finder.findRequiredView(source, R.id.manual_task_rate, "field 'tvManualTaskRate'");
    target.tvManualTaskRate = finder.castView(view, R.id.manual_task_rate, "field 'tvManualTaskRate'");
    view = finder.findRequiredView(source, R.id.manual_btn, "field 'ivManualBtn'");
    target.ivManualBtn = finder.castView(view, R.id.manual_btn, "field 'ivManualBtn'");
  }

  /**
   * Nulls every field that inject set, so the holder holds no references to the row's views.
   */
  @Override public void reset(T target) {
    target.manualFileIcon = null;
    target.manualProgressBar = null;
    target.manualFileStatusIcon = null;
    target.tvManualTaskInfo = null;
    target.tvManualTaskStatus = null;
    target.tvManualTaskCompleted = null;
    target.tvManualTaskRate = null;
    target.ivManualBtn = null;
  }
}
