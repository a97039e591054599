/*
 * Binds EditDialog's title, warning line, input field and left and right buttons from a layout
 * root: inject requires and casts each view by id, and reset sets all five fields back to null.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class EditDialog$$ViewInjector<T extends com.cn21.ecloud.ui.EditDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup throws when its id is missing from the layout, so a successful inject leaves no
    // field null; the quoted name only appears in that error.
    target.dialogTittle = finder.castView((View) finder.findRequiredView(source, R.id.dialog_tittle, "field 'dialogTittle'"), R.id.dialog_tittle, "field 'dialogTittle'");
    target.dialogWarnText = finder.castView((View) finder.findRequiredView(source, R.id.dialog_warn, "field 'dialogWarnText'"), R.id.dialog_warn, "field 'dialogWarnText'");
    target.dialogEdit = finder.castView((View) finder.findRequiredView(source, R.id.dialog_edit, "field 'dialogEdit'"), R.id.dialog_edit, "field 'dialogEdit'");
    target.dialogLeft = finder.castView((View) finder.findRequiredView(source, R.id.dialog_left_bt, "field 'dialogLeft'"), R.id.dialog_left_bt, "field 'dialogLeft'");
    target.dialogRight = finder.castView((View) finder.findRequiredView(source, R.id.dialog_right_bt, "field 'dialogRight'"), R.id.dialog_right_bt, "field 'dialogRight'");
  }

  /**
   * Releases the view references held by the target.
   */
  @Override public void reset(T target) {
    target.dialogTittle = null;
    target.dialogWarnText = null;
    target.dialogEdit = null;
    target.dialogLeft = null;
    target.dialogRight = null;
  }
}
