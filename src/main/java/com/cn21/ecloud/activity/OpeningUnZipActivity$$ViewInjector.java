/*
 * Binds OpeningUnZipActivity's view fields to views found in the given source by resource id, and
 * wires two click handlers; reset later clears those fields. inject looks up each required view,
 * casts it to the field's declared type and assigns it. The unzip button and the local-directory
 * row also get debounced listeners that call unZipLogic and topickPath on the target. Calling
 * reset after the views are no longer needed stops the activity from holding references to them.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;

public class OpeningUnZipActivity$$ViewInjector<T extends com.cn21.ecloud.activity.OpeningUnZipActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * every id below must exist in the layout being bound; the description strings exist only for
   * those error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doc_tips_board, "field 'mTipsBoard'");
    // castView casts to the declared type of the target field, so changing a field's type in the
    // activity changes which view class this id must have in the layout.
    target.mTipsBoard = finder.castView(view, R.id.doc_tips_board, "field 'mTipsBoard'");
    view = finder.findRequiredView(source, R.id.tip_bg_frame, "field 'mTipsBg'");
    target.mTipsBg = finder.castView(view, R.id.tip_bg_frame, "field 'mTipsBg'");
    view = finder.findRequiredView(source, R.id.progress_rl, "field 'progressRl'");
    target.progressRl = finder.castView(view, R.id.progress_rl, "field 'progressRl'");
    view = finder.findRequiredView(source, R.id.progress, "field 'unZipProgressBar'");
    target.unZipProgressBar = finder.castView(view, R.id.progress, "field 'unZipProgressBar'");
    view = finder.findRequiredView(source, R.id.upzip_tips, "field 'unzipTips'");
    target.unzipTips = finder.castView(view, R.id.upzip_tips, "field 'unzipTips'");
    view = finder.findRequiredView(source, R.id.upzip_finish_tips, "field 'unzipFinishTips'");
    target.unzipFinishTips = finder.castView(view, R.id.upzip_finish_tips, "field 'unzipFinishTips'");
    // This single view backs two bindings, the unZipbtn field and the unZipLogic click handler,
    // which is why its description names both.
    view = finder.findRequiredView(source, R.id.local_unzip_txt, "field 'unZipbtn' and method 'unZipLogic'");
    target.unZipbtn = finder.castView(view, R.id.local_unzip_txt, "field 'unZipbtn'");
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a quick
    // double tap runs unZipLogic once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          // target is the final parameter captured by this listener, so clicks keep going to the
          // activity instance that was bound.
          target.unZipLogic();
        }
      });
    view = finder.findRequiredView(source, R.id.local_dir_current, "field 'folderName'");
    target.folderName = finder.castView(view, R.id.local_dir_current, "field 'folderName'");
    view = finder.findRequiredView(source, R.id.local_dir_txt, "field 'folderPath'");
    target.folderPath = finder.castView(view, R.id.local_dir_txt, "field 'folderPath'");
    view = finder.findRequiredView(source, R.id.local_bottom_layout, "field 'bottomBarRl'");
    target.bottomBarRl = finder.castView(view, R.id.local_bottom_layout, "field 'bottomBarRl'");
    view = finder.findRequiredView(source, R.id.unzip_list_view, "field 'unzipListView'");
    target.unzipListView = finder.castView(view, R.id.unzip_list_view, "field 'unzipListView'");
    view = finder.findRequiredView(source, R.id.unzip_tips_ly, "field 'unzipTipsLy'");
    target.unzipTipsLy = finder.castView(view, R.id.unzip_tips_ly, "field 'unzipTipsLy'");
    view = finder.findRequiredView(source, R.id.file_name_tips, "field 'fileNameTips'");
    target.fileNameTips = finder.castView(view, R.id.file_name_tips, "field 'fileNameTips'");
    view = finder.findRequiredView(source, R.id.file_op_times_tips, "field 'fileOpTimeTips'");
    target.fileOpTimeTips = finder.castView(view, R.id.file_op_times_tips, "field 'fileOpTimeTips'");
    view = finder.findRequiredView(source, R.id.file_size_tips, "field 'fileSizeTips'");
    target.fileSizeTips = finder.castView(view, R.id.file_size_tips, "field 'fileSizeTips'");
    view = finder.findRequiredView(source, R.id.after_unzip_size_tips, "field 'afterUnzipSizeTips'");
    target.afterUnzipSizeTips = finder.castView(view, R.id.after_unzip_size_tips, "field 'afterUnzipSizeTips'");
    // Field name and id differ here; only the R id decides which view is bound, the field name
    // plays no part in the lookup.
    view = finder.findRequiredView(source, R.id.cloud_album_closed_rlyt, "field 'unzipWatingLayout'");
    target.unzipWatingLayout = finder.castView(view, R.id.cloud_album_closed_rlyt, "field 'unzipWatingLayout'");
    view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mServiceErrorLayout = finder.castView(view, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    view = finder.findRequiredView(source, R.id.unknow_error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.unknow_error_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.waiting_too_long_tips, "field 'waitingTooLongTips'");
    target.waitingTooLongTips = finder.castView(view, R.id.waiting_too_long_tips, "field 'waitingTooLongTips'");
    view = finder.findRequiredView(source, R.id.error_btn, "field 'errorBtn'");
    target.errorBtn = finder.castView(view, R.id.error_btn, "field 'errorBtn'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = finder.castView(view, R.id.refresh_btn, "field 'refreshBtn'");
    view = finder.findRequiredView(source, R.id.error_txt, "field 'errorTips'");
    target.errorTips = finder.castView(view, R.id.error_txt, "field 'errorTips'");
    view = finder.findRequiredView(source, R.id.unzip_bar_close_btn, "field 'closeBarBtn'");
    target.closeBarBtn = finder.castView(view, R.id.unzip_bar_close_btn, "field 'closeBarBtn'");
    // Like the unzip button, this row is both a field and a click target; its debounced listener
    // calls topickPath.
    view = finder.findRequiredView(source, R.id.rl_local_dir, "field 'toPickPathBtn' and method 'topickPath'");
    target.toPickPathBtn = finder.castView(view, R.id.rl_local_dir, "field 'toPickPathBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.topickPath();
        }
      });
  }

  /**
   * Nulls the same 26 fields that inject assigned, one for one, so a field added to inject needs a
   * matching line here; the click listeners stay attached to the views themselves and are not
   * removed.
   */
  @Override public void reset(T target) {
    target.mTipsBoard = null;
    target.mTipsBg = null;
    target.progressRl = null;
    target.unZipProgressBar = null;
    target.unzipTips = null;
    target.unzipFinishTips = null;
    target.unZipbtn = null;
    target.folderName = null;
    target.folderPath = null;
    target.bottomBarRl = null;
    target.unzipListView = null;
    target.unzipTipsLy = null;
    target.fileNameTips = null;
    target.fileOpTimeTips = null;
    target.fileSizeTips = null;
    target.afterUnzipSizeTips = null;
    target.unzipWatingLayout = null;
    target.mServiceErrorLayout = null;
    target.mNetworkErrorLayout = null;
    target.mEmptyLayout = null;
    target.waitingTooLongTips = null;
    target.errorBtn = null;
    target.refreshBtn = null;
    target.errorTips = null;
    target.closeBarBtn = null;
    target.toPickPathBtn = null;
  }
}
