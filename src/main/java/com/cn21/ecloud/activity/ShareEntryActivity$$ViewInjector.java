/*
 * Binds nine views of the share entry screen to fields of the activity. inject looks up each
 * required id in the source and stores the result. Most lookups pass through castView, so the view
 * is cast to the field's type, while mSearchEdit and mInputNumberShare get the plain view. reset
 * sets all nine fields back to null, matching inject field for field. A missing id is reported as
 * an error naming the field it was meant for.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareEntryActivity$$ViewInjector<T extends ShareEntryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'");
    // Assigned without castView, so this field receives the view exactly as found.
    target.mSearchEdit = view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptytextView'");
    target.mEmptytextView = finder.castView(view, R.id.empty, "field 'mEmptytextView'");
    view = finder.findRequiredView(source, R.id.ll_share_camera, "field 'mShareCameraLayout'");
    target.mShareCameraLayout = finder.castView(view, R.id.ll_share_camera, "field 'mShareCameraLayout'");
    view = finder.findRequiredView(source, R.id.ll_share_group, "field 'mShareGroupLayout'");
    target.mShareGroupLayout = finder.castView(view, R.id.ll_share_group, "field 'mShareGroupLayout'");
    view = finder.findRequiredView(source, R.id.ll_share_other, "field 'mShareOtherLayout'");
    target.mShareOtherLayout = finder.castView(view, R.id.ll_share_other, "field 'mShareOtherLayout'");
    view = finder.findRequiredView(source, R.id.ll_input_number_share, "field 'mInputNumberShare'");
    // Also stored uncast, like mSearchEdit.
    target.mInputNumberShare = view;
    view = finder.findRequiredView(source, R.id.innerloading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.innerloading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.doc_tips_board, "field 'mTipsBoard'");
    target.mTipsBoard = finder.castView(view, R.id.doc_tips_board, "field 'mTipsBoard'");
  }

  /**
   * Clears the same nine fields that inject set, so the target holds no views after reset.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mSearchEdit = null;
    target.mEmptytextView = null;
    target.mShareCameraLayout = null;
    target.mShareGroupLayout = null;
    target.mShareOtherLayout = null;
    target.mInputNumberShare = null;
    target.mLoadingView = null;
    target.mTipsBoard = null;
  }
}
