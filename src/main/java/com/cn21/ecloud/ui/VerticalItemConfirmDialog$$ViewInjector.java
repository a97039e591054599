/*
 * Binds the four TextViews of VerticalItemConfirmDialog to the views with matching ids under the
 * given source. inject looks up each id as a required view and casts it to the field's type, so
 * the fields are usable as soon as it returns. A missing id fails with the field named in the
 * message. reset sets all four fields back to null.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class VerticalItemConfirmDialog$$ViewInjector<T extends VerticalItemConfirmDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'dialogText'");
    target.dialogText = finder.castView(view, R.id.dialog_text, "field 'dialogText'");
    view = finder.findRequiredView(source, R.id.dialog_high_speed_btn, "field 'highSpeedBtn'");
    target.highSpeedBtn = finder.castView(view, R.id.dialog_high_speed_btn, "field 'highSpeedBtn'");
    view = finder.findRequiredView(source, R.id.dialog_normal_speed_btn, "field 'normalSpeedBtn'");
    target.normalSpeedBtn = finder.castView(view, R.id.dialog_normal_speed_btn, "field 'normalSpeedBtn'");
    view = finder.findRequiredView(source, R.id.dialog_cancel_btn, "field 'dialogCancel'");
    target.dialogCancel = finder.castView(view, R.id.dialog_cancel_btn, "field 'dialogCancel'");
  }

  @Override public void reset(T target) {
    target.dialogText = null;
    target.highSpeedBtn = null;
    target.normalSpeedBtn = null;
    target.dialogCancel = null;
  }
}
