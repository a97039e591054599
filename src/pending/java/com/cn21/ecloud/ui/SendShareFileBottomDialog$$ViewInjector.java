/*
 * Binds the six view fields of the share-file bottom dialog to views found by id in the given
 * source, and clears those fields again on reset.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class SendShareFileBottomDialog$$ViewInjector<T extends com.cn21.ecloud.ui.SendShareFileBottomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent instead of returning null, so after inject
    // every field below is non-null; castView then converts the found view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.bottom_icon, "field 'fileImg'");
    target.fileImg = finder.castView(view, R.id.bottom_icon, "field 'fileImg'");
    view = finder.findRequiredView(source, R.id.bottom_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.bottom_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.bottom_time, "field 'fileTime'");
    target.fileTime = finder.castView(view, R.id.bottom_time, "field 'fileTime'");
    view = finder.findRequiredView(source, R.id.bottom_size, "field 'fileSize'");
    target.fileSize = finder.castView(view, R.id.bottom_size, "field 'fileSize'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  /**
   * Nulls every bound field so the dialog drops its view references; the fields are unusable until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.fileImg = null;
    target.fileName = null;
    target.fileTime = null;
    target.fileSize = null;
    target.cancelBtn = null;
    target.gridview = null;
  }
}
