/*
 * Binds the five views of a ConfirmDialog layout into the dialog's package-visible fields, and
 * clears them again. inject looks up each id through the finder, which is given the field name to
 * report if a required view is absent. It then casts the view to the type of the field it is
 * stored in. reset nulls the same five fields.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ConfirmDialog$$ViewInjector<T extends ConfirmDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_icon, "field 'dialogIcon'");
    target.dialogIcon = finder.castView(view, R.id.dialog_icon, "field 'dialogIcon'");
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
    target.dialogTitle = finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'dialogText'");
    target.dialogText = finder.castView(view, R.id.dialog_text, "field 'dialogText'");
    view = finder.findRequiredView(source, R.id.dialog_confirm_btn, "field 'dialogConfirm'");
    target.dialogConfirm = finder.castView(view, R.id.dialog_confirm_btn, "field 'dialogConfirm'");
    // The id and field names are spelled as the layout and ConfirmDialog declare them, so they
    // must match those exactly.
    view = finder.findRequiredView(source, R.id.dialog_cancle_btn, "field 'dialogCancle'");
    target.dialogCancle = finder.castView(view, R.id.dialog_cancle_btn, "field 'dialogCancle'");
  }

  /**
   * After reset, the target holds no view references until inject runs again.
   */
  @Override public void reset(T target) {
    target.dialogIcon = null;
    target.dialogTitle = null;
    target.dialogText = null;
    target.dialogConfirm = null;
    target.dialogCancle = null;
  }
}
