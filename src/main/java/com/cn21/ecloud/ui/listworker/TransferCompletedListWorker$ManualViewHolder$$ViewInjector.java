/*
 * Binds the four views of the backup-summary row into a ManualViewHolder, and later clears them.
 * inject finds each required id in the source view and casts it to the field's type, and reset
 * nulls the same four fields.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class TransferCompletedListWorker$ManualViewHolder$$ViewInjector<T extends TransferCompletedListWorker.ManualViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id, or a view of the wrong class, makes the Finder throw with the field named in the
   * message. A layout without these ids therefore fails here rather than later in bindManualTask.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manual_file_img, "field 'manualFileIcon'");
    target.manualFileIcon = finder.castView(view, R.id.manual_file_img, "field 'manualFileIcon'");
    view = finder.findRequiredView(source, R.id.manual_task_time, "field 'tvManualTaskTime'");
    target.tvManualTaskTime = finder.castView(view, R.id.manual_task_time, "field 'tvManualTaskTime'");
    view = finder.findRequiredView(source, R.id.manual_task_path, "field 'tvManualTaskPath'");
    target.tvManualTaskPath = finder.castView(view, R.id.manual_task_path, "field 'tvManualTaskPath'");
    view = finder.findRequiredView(source, R.id.manual_task_unsafe, "field 'tvManualTaskUnsafe'");
    target.tvManualTaskUnsafe = finder.castView(view, R.id.manual_task_unsafe, "field 'tvManualTaskUnsafe'");
  }

  /**
   * Clears only the references; the views themselves are not touched.
   */
  @Override public void reset(T target) {
    target.manualFileIcon = null;
    target.tvManualTaskTime = null;
    target.tvManualTaskPath = null;
    target.tvManualTaskUnsafe = null;
  }
}
