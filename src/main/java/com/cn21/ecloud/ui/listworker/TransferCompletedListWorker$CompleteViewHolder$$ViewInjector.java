/*
 * Binds each view of a completed-transfer row into the fields of a CompleteViewHolder, and later
 * clears them. inject takes a Finder and the row view as its source. For each field it looks up
 * one layout id, casts the view and stores it. reset nulls the same seventeen fields, so a field
 * added to one method must also be added to the other. The holder's constructor calls
 * ButterKnife.inject, which reaches this class, so every field is set before a renderer reads it.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class TransferCompletedListWorker$CompleteViewHolder$$ViewInjector<T extends TransferCompletedListWorker.CompleteViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout that lacks one of these ids makes the Finder throw
   * instead of returning null. The string passed with each id names the field, so the error points
   * to the field that failed.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uploaditem_file_img, "field 'uploaditemFileImg'");
    // castView converts the found view to the field's declared type. A view of the wrong class for
    // the id fails at this step, and the error carries the same field description.
    target.uploaditemFileImg = finder.castView(view, R.id.uploaditem_file_img, "field 'uploaditemFileImg'");
    view = finder.findRequiredView(source, R.id.item_status_img, "field 'itemStatusImg'");
    target.itemStatusImg = finder.castView(view, R.id.item_status_img, "field 'itemStatusImg'");
    view = finder.findRequiredView(source, R.id.rl_trans_img, "field 'rlTransImg'");
    target.rlTransImg = finder.castView(view, R.id.rl_trans_img, "field 'rlTransImg'");
    view = finder.findRequiredView(source, R.id.upload_filename_txt, "field 'uploadFilenameTxt'");
    target.uploadFilenameTxt = finder.castView(view, R.id.upload_filename_txt, "field 'uploadFilenameTxt'");
    view = finder.findRequiredView(source, R.id.upload_progressIv, "field 'uploadProgressIv'");
    target.uploadProgressIv = finder.castView(view, R.id.upload_progressIv, "field 'uploadProgressIv'");
    view = finder.findRequiredView(source, R.id.load_percent, "field 'loadPercent'");
    target.loadPercent = finder.castView(view, R.id.load_percent, "field 'loadPercent'");
    view = finder.findRequiredView(source, R.id.tv_transfer_load_and_all_size, "field 'loadAndAllSize'");
    target.loadAndAllSize = finder.castView(view, R.id.tv_transfer_load_and_all_size, "field 'loadAndAllSize'");
    view = finder.findRequiredView(source, R.id.ll_transfer_progress, "field 'llTransferProgress'");
    target.llTransferProgress = finder.castView(view, R.id.ll_transfer_progress, "field 'llTransferProgress'");
    view = finder.findRequiredView(source, R.id.tv_transfer_waiting, "field 'tvTransferWaiting'");
    target.tvTransferWaiting = finder.castView(view, R.id.tv_transfer_waiting, "field 'tvTransferWaiting'");
    view = finder.findRequiredView(source, R.id.iv_select_file, "field 'ivSelectFile'");
    target.ivSelectFile = finder.castView(view, R.id.iv_select_file, "field 'ivSelectFile'");
    view = finder.findRequiredView(source, R.id.rl_transfer_show_more, "field 'rlTransferShowMore'");
    target.rlTransferShowMore = finder.castView(view, R.id.rl_transfer_show_more, "field 'rlTransferShowMore'");
    view = finder.findRequiredView(source, R.id.iv_transfer_show_more, "field 'ivTransferShowMore'");
    target.ivTransferShowMore = finder.castView(view, R.id.iv_transfer_show_more, "field 'ivTransferShowMore'");
    view = finder.findRequiredView(source, R.id.transport_start_layout, "field 'transportStartLayout'");
    target.transportStartLayout = finder.castView(view, R.id.transport_start_layout, "field 'transportStartLayout'");
    view = finder.findRequiredView(source, R.id.transport_cancel_layout, "field 'transportCancelLayout'");
    target.transportCancelLayout = finder.castView(view, R.id.transport_cancel_layout, "field 'transportCancelLayout'");
    view = finder.findRequiredView(source, R.id.ll_transfer_more, "field 'llTransferMore'");
    target.llTransferMore = finder.castView(view, R.id.ll_transfer_more, "field 'llTransferMore'");
    view = finder.findRequiredView(source, R.id.ll_transfer_file_operate, "field 'llTransferFileOperate'");
    target.llTransferFileOperate = finder.castView(view, R.id.ll_transfer_file_operate, "field 'llTransferFileOperate'");
    // transferExpandLine is declared as a plain View, so the found view is assigned as is and no
    // cast step is needed.
    view = finder.findRequiredView(source, R.id.transfer_line, "field 'transferExpandLine'");
    target.transferExpandLine = view;
  }

  /**
   * Drops every reference that inject set, so the holder no longer keeps the row's views
   * reachable. It changes only the fields, never the views themselves.
   */
  @Override public void reset(T target) {
    target.uploaditemFileImg = null;
    target.itemStatusImg = null;
    target.rlTransImg = null;
    target.uploadFilenameTxt = null;
    target.uploadProgressIv = null;
    target.loadPercent = null;
    target.loadAndAllSize = null;
    target.llTransferProgress = null;
    target.tvTransferWaiting = null;
    target.ivSelectFile = null;
    target.rlTransferShowMore = null;
    target.ivTransferShowMore = null;
    target.transportStartLayout = null;
    target.transportCancelLayout = null;
    target.llTransferMore = null;
    target.llTransferFileOperate = null;
    target.transferExpandLine = null;
  }
}
