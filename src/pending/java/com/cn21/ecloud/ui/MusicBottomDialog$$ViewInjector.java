/*
 * Binds the seven views of a music bottom dialog, the six used by the file dialog plus the time
 * row container, into the target's fields and clears them on reset.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class MusicBottomDialog$$ViewInjector<T extends MusicBottomDialog> implements ButterKnife.Injector<T> {
  /**
   * Views are resolved one by one by id from the source; any absent id or mismatched view class
   * fails with the quoted field description, so all seven fields are set only when the layout has
   * every id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // The music dialog inflates the file dialog layout, so that layout must contain
    // R.id.timeLayout for this binding to succeed.
    view = finder.findRequiredView(source, R.id.timeLayout, "field 'timeLayout'");
    target.timeLayout = finder.castView(view, R.id.timeLayout, "field 'timeLayout'");
  }

  /**
   * Clears all seven fields, timeLayout included, so the target drops its references to the view
   * tree.
   */
  @Override public void reset(T target) {
    target.fileImg = null;
    target.fileName = null;
    target.fileTime = null;
    target.fileSize = null;
    target.cancelBtn = null;
    target.gridview = null;
    target.timeLayout = null;
  }
}
