/*
 * Binds the row holder of the remote download adapter to the views of one inflated row for
 * ButterKnife. inject looks up each of the fourteen ids as a required view in source and casts it
 * to the type of the matching holder field. reset sets the same fourteen fields back to null. The
 * holder's constructor reaches this class through ButterKnife.inject(this, view).
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YmeRemoteDownloadAdapter$ViewHolder$$ViewInjector<T extends YmeRemoteDownloadAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the row view. If an id is missing, findRequiredView fails at that id and reports the
   * quoted field description. Fields assigned before that point stay set and the rest are left
   * unassigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_content, "field 'itemContent_rlyt'");
    // castView converts the found view to the declared field type. If the layout's widget has
    // another type, ButterKnife reports the same field description instead of a bare cast error.
    target.itemContent_rlyt = finder.castView(view, R.id.item_content, "field 'itemContent_rlyt'");
    view = finder.findRequiredView(source, R.id.remote_file_icon, "field 'remoteFileIcon'");
    target.remoteFileIcon = finder.castView(view, R.id.remote_file_icon, "field 'remoteFileIcon'");
    view = finder.findRequiredView(source, R.id.remote_filename_txt, "field 'remoteFileNameTv'");
    target.remoteFileNameTv = finder.castView(view, R.id.remote_filename_txt, "field 'remoteFileNameTv'");
    view = finder.findRequiredView(source, R.id.file_status_img, "field 'fileStatusImg'");
    target.fileStatusImg = finder.castView(view, R.id.file_status_img, "field 'fileStatusImg'");
    view = finder.findRequiredView(source, R.id.file_status_tv, "field 'fileStatusTv'");
    target.fileStatusTv = finder.castView(view, R.id.file_status_tv, "field 'fileStatusTv'");
    view = finder.findRequiredView(source, R.id.remote_file_size, "field 'fileSize'");
    target.fileSize = finder.castView(view, R.id.remote_file_size, "field 'fileSize'");
    view = finder.findRequiredView(source, R.id.select_file_iv, "field 'selectFileIv'");
    target.selectFileIv = finder.castView(view, R.id.select_file_iv, "field 'selectFileIv'");
    view = finder.findRequiredView(source, R.id.expand_btn_rlyt, "field 'expandBtn_rlyt'");
    target.expandBtn_rlyt = finder.castView(view, R.id.expand_btn_rlyt, "field 'expandBtn_rlyt'");
    view = finder.findRequiredView(source, R.id.expand_btn, "field 'expandBtn'");
    target.expandBtn = finder.castView(view, R.id.expand_btn, "field 'expandBtn'");
    view = finder.findRequiredView(source, R.id.expand_operate_llyt, "field 'expandOperate_llyt'");
    target.expandOperate_llyt = finder.castView(view, R.id.expand_operate_llyt, "field 'expandOperate_llyt'");
    view = finder.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    // dividerLine is declared as a plain View, so the found view is stored without a cast.
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.remote_pause_layout, "field 'pauseLayout'");
    target.pauseLayout = finder.castView(view, R.id.remote_pause_layout, "field 'pauseLayout'");
    view = finder.findRequiredView(source, R.id.remote_start_layout, "field 'startLayout'");
    target.startLayout = finder.castView(view, R.id.remote_start_layout, "field 'startLayout'");
    view = finder.findRequiredView(source, R.id.remote_delete_layout, "field 'deleteLayout'");
    target.deleteLayout = finder.castView(view, R.id.remote_delete_layout, "field 'deleteLayout'");
  }

  /**
   * Clears every field that inject set, so the holder keeps no references to the row's views; the
   * views themselves are not changed.
   */
  @Override public void reset(T target) {
    target.itemContent_rlyt = null;
    target.remoteFileIcon = null;
    target.remoteFileNameTv = null;
    target.fileStatusImg = null;
    target.fileStatusTv = null;
    target.fileSize = null;
    target.selectFileIv = null;
    target.expandBtn_rlyt = null;
    target.expandBtn = null;
    target.expandOperate_llyt = null;
    target.dividerLine = null;
    target.pauseLayout = null;
    target.startLayout = null;
    target.deleteLayout = null;
  }
}
