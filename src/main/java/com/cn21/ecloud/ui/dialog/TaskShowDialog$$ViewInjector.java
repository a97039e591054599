/*
 * Binds the task dialog's two TextViews from the inflated layout by ID and nulls them in reset.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class TaskShowDialog$$ViewInjector<T extends TaskShowDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is missing, and the quoted field name goes into the error
    // message.
    view = finder.findRequiredView(source, R.id.task_finish_info, "field 'task_finish_info'");
    target.task_finish_info = finder.castView(view, R.id.task_finish_info, "field 'task_finish_info'");
    view = finder.findRequiredView(source, R.id.space_send_info, "field 'space_send_info'");
    target.space_send_info = finder.castView(view, R.id.space_send_info, "field 'space_send_info'");
  }

  /**
   * Clearing both fields lets the dialog drop its view references.
   */
  @Override public void reset(T target) {
    target.task_finish_info = null;
    target.space_send_info = null;
  }
}
