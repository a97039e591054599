/*
 * Binds the confirm dialog's text, two speed buttons and cancel icon from the inflated layout by
 * ID, and clears them all in reset.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class VerticalItemConfirmDialog$$ViewInjector<T extends VerticalItemConfirmDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'dialogText'");
    target.dialogText = finder.castView(view, R.id.dialog_text, "field 'dialogText'");
    view = finder.findRequiredView(source, R.id.dialog_high_speed_btn, "field 'highSpeedBtn'");
    target.highSpeedBtn = finder.castView(view, R.id.dialog_high_speed_btn, "field 'highSpeedBtn'");
    view = finder.findRequiredView(source, R.id.dialog_normal_speed_btn, "field 'normalSpeedBtn'");
    target.normalSpeedBtn = finder.castView(view, R.id.dialog_normal_speed_btn, "field 'normalSpeedBtn'");
    // The cancel control is cast to ImageView, unlike the three TextView bindings above.
    view = finder.findRequiredView(source, R.id.dialog_cancel_btn, "field 'dialogCancel'");
    target.dialogCancel = finder.castView(view, R.id.dialog_cancel_btn, "field 'dialogCancel'");
  }

  /**
   * Nulling every binding lets the dialog release its view references after teardown.
   */
  @Override public void reset(T target) {
    target.dialogText = null;
    target.highSpeedBtn = null;
    target.normalSpeedBtn = null;
    target.dialogCancel = null;
  }
}
