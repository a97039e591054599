/*
 * Binds the picker activity's views. inject looks up each required view id in source, casts it and
 * stores it in the matching field of the target; reset sets those fourteen fields back to null.
 * Butterknife's findRequiredView throws when an id is absent, using the quoted field text in its
 * message, so the layout must hold every listed id. The fields are written directly, so they
 * cannot be private in PathPickerActivity.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class PathPickerActivity$$ViewInjector<T extends PathPickerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is cast to the field's type, so listview must be an XListView in the layout
    // or castView fails.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mServiceErrorLayout = finder.castView(view, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    view = finder.findRequiredView(source, R.id.feeding_back, "field 'mFeedingBackBtn'");
    target.mFeedingBackBtn = finder.castView(view, R.id.feeding_back, "field 'mFeedingBackBtn'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mServiceRefreshBtn'");
    target.mServiceRefreshBtn = finder.castView(view, R.id.refresh_btn, "field 'mServiceRefreshBtn'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    view = finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
    target.mNetworkRefreshBtn = finder.castView(view, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
    view = finder.findRequiredView(source, R.id.net_tip_text, "field 'mNetTipText'");
    target.mNetTipText = finder.castView(view, R.id.net_tip_text, "field 'mNetTipText'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.empty_btn, "field 'mEmptyBtn'");
    target.mEmptyBtn = finder.castView(view, R.id.empty_btn, "field 'mEmptyBtn'");
    view = finder.findRequiredView(source, R.id.empty_txt, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.empty_txt, "field 'mEmptyTxt'");
    // The description names both the field and onConfirmClick, so an error about a missing
    // confirm_tv points at both.
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'onConfirmClick'");
    target.mConfirmTv = finder.castView(view, R.id.confirm_tv, "field 'mConfirmTv'");
    // Only the confirm view gets a listener here; ConfirmClickListener calls onConfirmClick. The
    // other buttons are wired later in initView.
    view.setOnClickListener(
      new ConfirmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.newfolder_tv, "field 'mNewFolderTv'");
    target.mNewFolderTv = finder.castView(view, R.id.newfolder_tv, "field 'mNewFolderTv'");
    view = finder.findRequiredView(source, R.id.movefold_tv, "field 'mMoveFolderTv'");
    target.mMoveFolderTv = finder.castView(view, R.id.movefold_tv, "field 'mMoveFolderTv'");
    view = finder.findRequiredView(source, R.id.action_tv, "field 'mActionTv'");
    target.mActionTv = finder.castView(view, R.id.action_tv, "field 'mActionTv'");
  }

  /**
   * Clears the same views that inject set, dropping the activity's hold on them; listeners already
   * attached stay on the views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mServiceErrorLayout = null;
    target.mFeedingBackBtn = null;
    target.mServiceRefreshBtn = null;
    target.mNetworkErrorLayout = null;
    target.mNetworkRefreshBtn = null;
    target.mNetTipText = null;
    target.mEmptyLayout = null;
    target.mEmptyBtn = null;
    target.mEmptyTxt = null;
    target.mConfirmTv = null;
    target.mNewFolderTv = null;
    target.mMoveFolderTv = null;
    target.mActionTv = null;
  }
}
