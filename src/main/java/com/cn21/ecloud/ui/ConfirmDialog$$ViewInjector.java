/*
 * Binds the five views of a ConfirmDialog from a layout root. inject looks up each id through the
 * ButterKnife finder, requires the view to be present and casts it to the field's type, and reset
 * sets the same fields back to null.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ConfirmDialog$$ViewInjector<T extends com.cn21.ecloud.ui.ConfirmDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent, so after inject returns every field is
    // non-null; the quoted field name only labels that error.
    target.dialogIcon = finder.castView((View) finder.findRequiredView(source, R.id.dialog_icon, "field 'dialogIcon'"), R.id.dialog_icon, "field 'dialogIcon'");
    target.dialogTitle = finder.castView((View) finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'"), R.id.dialog_title, "field 'dialogTitle'");
    target.dialogText = finder.castView((View) finder.findRequiredView(source, R.id.dialog_text, "field 'dialogText'"), R.id.dialog_text, "field 'dialogText'");
    target.dialogConfirm = finder.castView((View) finder.findRequiredView(source, R.id.dialog_confirm_btn, "field 'dialogConfirm'"), R.id.dialog_confirm_btn, "field 'dialogConfirm'");
    target.dialogCancle = finder.castView((View) finder.findRequiredView(source, R.id.dialog_cancle_btn, "field 'dialogCancle'"), R.id.dialog_cancle_btn, "field 'dialogCancle'");
  }

  /**
   * Drops the view references so the target no longer holds the layout's views.
   */
  @Override public void reset(T target) {
    target.dialogIcon = null;
    target.dialogTitle = null;
    target.dialogText = null;
    target.dialogConfirm = null;
    target.dialogCancle = null;
  }
}
