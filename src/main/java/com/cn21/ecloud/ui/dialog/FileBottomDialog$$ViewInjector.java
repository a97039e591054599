/*
 * Binds the views of a file bottom dialog's layout to that dialog's fields by id and routes taps
 * on the info row to onDetailInfoClick. inject looks up each id in source through the finder,
 * which fails with the quoted field description when the id is absent, then casts the view to the
 * field's declared type. reset nulls the same twelve fields that inject assigns.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;

public class FileBottomDialog$$ViewInjector<T extends FileBottomDialog> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. A layout missing any of these ids stops injection with an exception
   * naming that field, so fields bound before it stay set and later ones stay null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView returns a plain View, and castView converts it to the field's type, so a
    // layout element of the wrong type also fails here with the same description.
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
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.info_rlly, "field 'infoRlyt' and method 'onDetailInfoClick'");
    target.infoRlyt = finder.castView(view, R.id.info_rlly, "field 'infoRlyt'");
    // DebouncingOnClickListener collapses a burst of taps on the info row into a single
    // onDetailInfoClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onDetailInfoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.single_info_rlly, "field 'singleInfoRlyt'");
    target.singleInfoRlyt = finder.castView(view, R.id.single_info_rlly, "field 'singleInfoRlyt'");
    view = finder.findRequiredView(source, R.id.folder_item_count_tv, "field 'mFolderItemCountTv'");
    target.mFolderItemCountTv = finder.castView(view, R.id.folder_item_count_tv, "field 'mFolderItemCountTv'");
    view = finder.findRequiredView(source, R.id.file_num_text, "field 'numText'");
    target.numText = finder.castView(view, R.id.file_num_text, "field 'numText'");
    view = finder.findRequiredView(source, R.id.list_text_llyt, "field 'listTextLlyt'");
    target.listTextLlyt = finder.castView(view, R.id.list_text_llyt, "field 'listTextLlyt'");
    view = finder.findRequiredView(source, R.id.list_bottom_icon, "field 'listBottomIcon'");
    target.listBottomIcon = finder.castView(view, R.id.list_bottom_icon, "field 'listBottomIcon'");
  }

  /**
   * Only the field references are cleared; the click listener set on the info row stays on the
   * view.
   */
  @Override public void reset(T target) {
    target.fileImg = null;
    target.fileName = null;
    target.fileTime = null;
    target.fileSize = null;
    target.cancelBtn = null;
    target.gridview = null;
    target.infoRlyt = null;
    target.singleInfoRlyt = null;
    target.mFolderItemCountTv = null;
    target.numText = null;
    target.listTextLlyt = null;
    target.listBottomIcon = null;
  }
}
