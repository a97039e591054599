/*
 * Binds a TransViewHolder to a transfer row's layout. inject resolves twenty views by resource id
 * with the ButterKnife finder, casts each one to the type of its holder field and assigns it, and
 * reset nulls exactly those twenty fields. The holder's fields hold views only between inject and
 * reset. The local variable view is a scratch slot that each lookup reuses.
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
import com.cn21.ecloud.ui.widget.SectorProgressView;

public class TransferingListWorker$TransViewHolder$$ViewInjector<T extends TransferingListWorker.TransViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the row layout stops injection with
   * an error naming the quoted field. The description string only feeds that error message. Fields
   * bound before the failure keep the views already stored in them.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uploaditem_file_img, "field 'uploaditemFileImg'");
    target.uploaditemFileImg = finder.castView(view, R.id.uploaditem_file_img, "field 'uploaditemFileImg'");
    // This lookup reads manual_file_progress_bar, the same id the manual holder binds. The
    // transfer row layout must therefore also contain a view with that id, and its type must match
    // this holder's manualProgressBar field.
    view = finder.findRequiredView(source, R.id.manual_file_progress_bar, "field 'manualProgressBar'");
    target.manualProgressBar = finder.castView(view, R.id.manual_file_progress_bar, "field 'manualProgressBar'");
    view = finder.findRequiredView(source, R.id.transfer_task_rate, "field 'transferTaskRate'");
    target.transferTaskRate = finder.castView(view, R.id.transfer_task_rate, "field 'transferTaskRate'");
    view = finder.findRequiredView(source, R.id.item_status_img, "field 'itemStatusImg'");
    target.itemStatusImg = finder.castView(view, R.id.item_status_img, "field 'itemStatusImg'");
    // rlTransImg, llTransferProgress and the layout fields further down are cast to whatever
    // container type their fields declare. castView fails if the view found under the id belongs
    // to a different class.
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
    // The start, delete, cancel and status controls are split across separate fields for the
    // control, its text and its container, and each field is looked up under its own id.
    view = finder.findRequiredView(source, R.id.transport_start, "field 'transportStart'");
    target.transportStart = finder.castView(view, R.id.transport_start, "field 'transportStart'");
    view = finder.findRequiredView(source, R.id.transport_start_txt, "field 'transportStartTxt'");
    target.transportStartTxt = finder.castView(view, R.id.transport_start_txt, "field 'transportStartTxt'");
    view = finder.findRequiredView(source, R.id.transport_start_layout, "field 'transportStartLayout'");
    target.transportStartLayout = finder.castView(view, R.id.transport_start_layout, "field 'transportStartLayout'");
    view = finder.findRequiredView(source, R.id.transport_delete, "field 'transportDelete'");
    target.transportDelete = finder.castView(view, R.id.transport_delete, "field 'transportDelete'");
    view = finder.findRequiredView(source, R.id.transport_delete_txt, "field 'transportDeleteTxt'");
    target.transportDeleteTxt = finder.castView(view, R.id.transport_delete_txt, "field 'transportDeleteTxt'");
    view = finder.findRequiredView(source, R.id.transport_cancel_layout, "field 'transportCancelLayout'");
    target.transportCancelLayout = finder.castView(view, R.id.transport_cancel_layout, "field 'transportCancelLayout'");
    view = finder.findRequiredView(source, R.id.transfer_status_btn, "field 'transferStatusBtn'");
    target.transferStatusBtn = finder.castView(view, R.id.transfer_status_btn, "field 'transferStatusBtn'");
    view = finder.findRequiredView(source, R.id.transfer_status_layout, "field 'transferStatusLayout'");
    target.transferStatusLayout = finder.castView(view, R.id.transfer_status_layout, "field 'transferStatusLayout'");
  }

  /**
   * Clears the twenty fields in the same order inject sets them. A field added to inject needs a
   * matching line here, or the holder keeps that view after reset.
   */
  @Override public void reset(T target) {
    target.uploaditemFileImg = null;
    target.manualProgressBar = null;
    target.transferTaskRate = null;
    target.itemStatusImg = null;
    target.rlTransImg = null;
    target.uploadFilenameTxt = null;
    target.uploadProgressIv = null;
    target.loadPercent = null;
    target.loadAndAllSize = null;
    target.llTransferProgress = null;
    target.tvTransferWaiting = null;
    target.ivSelectFile = null;
    target.transportStart = null;
    target.transportStartTxt = null;
    target.transportStartLayout = null;
    target.transportDelete = null;
    target.transportDeleteTxt = null;
    target.transportCancelLayout = null;
    target.transferStatusBtn = null;
    target.transferStatusLayout = null;
  }
}
