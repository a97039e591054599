/*
 * Binds the six header and grid views of a file bottom dialog from an inflated view into the
 * target's fields, and clears them again on reset.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class FileBottomDialog$$ViewInjector<T extends FileBottomDialog> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id and must exist; a missing id or a view of the wrong class fails
   * with the quoted field description instead of leaving the field null.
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
  }

  /**
   * Nulls every bound field so the target keeps no references to the released view tree; the
   * fields must be injected again before further use.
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
