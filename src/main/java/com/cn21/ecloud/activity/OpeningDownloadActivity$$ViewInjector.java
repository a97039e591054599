/*
 * Binds the download screen's views to the activity's fields by resource id and wires four
 * operation rows to the activity's click handlers. inject runs inside the activity's
 * ButterKnife.inject call, after the layout is set. Every lookup is required, so a layout missing
 * any of these ids fails at that point, with the description string naming the field. reset sets
 * all thirteen fields back to null.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class OpeningDownloadActivity$$ViewInjector<T extends com.cn21.ecloud.activity.OpeningDownloadActivity> implements ButterKnife.Injector<T> {
  /**
   * For an activity target the Finder looks views up in that activity. castView checks each view
   * against the field's declared type and names the field if the type does not match.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_doc_icon, "field 'mFileIcon'");
    target.mFileIcon = (ImageView) finder.castView(view, R.id.open_doc_icon, "field 'mFileIcon'");
    view = finder.findRequiredView(source, R.id.transport_start_txt, "field 'mTextDownInfo'");
    target.mTextDownInfo = (TextView) finder.castView(view, R.id.transport_start_txt, "field 'mTextDownInfo'");
    view = finder.findRequiredView(source, R.id.open_doc_tv, "field 'mBtnOpenDoc'");
    target.mBtnOpenDoc = (TextView) finder.castView(view, R.id.open_doc_tv, "field 'mBtnOpenDoc'");
    view = finder.findRequiredView(source, R.id.button_pause, "field 'mBtnPause'");
    // The pause button and the four operation rows are declared as plain View, so they are
    // assigned without a cast.
    target.mBtnPause = view;
    view = finder.findRequiredView(source, R.id.button_resume, "field 'mBtnResume'");
    target.mBtnResume = (Button) finder.castView(view, R.id.button_resume, "field 'mBtnResume'");
    view = finder.findRequiredView(source, R.id.down_progress, "field 'mDownProgress'");
    target.mDownProgress = (ProgressBar) finder.castView(view, R.id.down_progress, "field 'mDownProgress'");
    view = finder.findRequiredView(source, R.id.doc_tips_board, "field 'mTipsBoard'");
    target.mTipsBoard = (FrameLayout) finder.castView(view, R.id.doc_tips_board, "field 'mTipsBoard'");
    view = finder.findRequiredView(source, R.id.tip_text, "field 'mTipsText'");
    target.mTipsText = (TextView) finder.castView(view, R.id.tip_text, "field 'mTipsText'");
    view = finder.findRequiredView(source, R.id.tip_bg_frame, "field 'mTipsBg'");
    target.mTipsBg = (ImageView) finder.castView(view, R.id.tip_bg_frame, "field 'mTipsBg'");
    // The description names both the field and the bound method, so an error for a missing id
    // reports both.
    view = finder.findRequiredView(source, R.id.ll_op_share, "field 'mOpShare' and method 'onShareClick'");
    target.mOpShare = view;
    // DebouncingOnClickListener ignores a click that comes right after one already handled, so a
    // double tap runs onShareClick once. The other three rows behave the same way.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_op_open, "field 'mOpOpen' and method 'onOpenClick'");
    target.mOpOpen = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOpenClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_op_delete, "field 'mOpDelete' and method 'onDeleteClick'");
    target.mOpDelete = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeleteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_op_more, "field 'mOpMore' and method 'onMoreClick'");
    target.mOpMore = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMoreClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mFileIcon = null;
    target.mTextDownInfo = null;
    target.mBtnOpenDoc = null;
    target.mBtnPause = null;
    target.mBtnResume = null;
    target.mDownProgress = null;
    target.mTipsBoard = null;
    target.mTipsText = null;
    target.mTipsBg = null;
    target.mOpShare = null;
    target.mOpOpen = null;
    target.mOpDelete = null;
    target.mOpMore = null;
  }
}
