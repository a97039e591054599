/*
 * Copies view references from an inflated layout into fifteen fields of a ClassGroupFileFragment,
 * and clears them again. inject looks up each view by resource ID through the ButterKnife finder,
 * which works on whatever source it is handed, and then casts the view to the field's type. reset
 * nulls the same fields so the fragment stops holding the old view tree. inject has to run after
 * the layout exists and before any of these fields is read.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ClassGroupFileFragment$$ViewInjector<T extends ClassGroupFileFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If an ID is absent from the source, or the view there is not of the
   * field's type, the finder throws and names the field from the quoted description. So a layout
   * edit that drops one of these IDs fails here, not later as a null dereference.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mServiceErrorLayout = finder.castView(view, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    view = finder.findRequiredView(source, R.id.feedback, "field 'mFeedingBackBtn'");
    target.mFeedingBackBtn = finder.castView(view, R.id.feedback, "field 'mFeedingBackBtn'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mServiceRefreshBtn'");
    target.mServiceRefreshBtn = finder.castView(view, R.id.refresh, "field 'mServiceRefreshBtn'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    view = finder.findRequiredView(source, R.id.refresh_net, "field 'mNetworkRefreshBtn'");
    target.mNetworkRefreshBtn = finder.castView(view, R.id.refresh_net, "field 'mNetworkRefreshBtn'");
    view = finder.findRequiredView(source, R.id.net_error_text, "field 'mNetTipText'");
    target.mNetTipText = finder.castView(view, R.id.net_error_text, "field 'mNetTipText'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.btn_upload_file, "field 'mEmptyBtn'");
    target.mEmptyBtn = finder.castView(view, R.id.btn_upload_file, "field 'mEmptyBtn'");
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.tv_empty_tip, "field 'mEmptyTxt'");
    // The three class-group error fields get their views from the family_error_* IDs, so those IDs
    // must stay in the layout.
    view = finder.findRequiredView(source, R.id.family_error_layout, "field 'mClassGroupRemovedlayout'");
    target.mClassGroupRemovedlayout = finder.castView(view, R.id.family_error_layout, "field 'mClassGroupRemovedlayout'");
    view = finder.findRequiredView(source, R.id.family_error_switch, "field 'mChangeClassGroupBtn'");
    target.mChangeClassGroupBtn = finder.castView(view, R.id.family_error_switch, "field 'mChangeClassGroupBtn'");
    view = finder.findRequiredView(source, R.id.family_error_tip, "field 'mErrorTV'");
    target.mErrorTV = finder.castView(view, R.id.family_error_tip, "field 'mErrorTV'");
    view = finder.findRequiredView(source, R.id.tv_file_list_directory, "field 'mDirectory'");
    target.mDirectory = finder.castView(view, R.id.tv_file_list_directory, "field 'mDirectory'");
    view = finder.findRequiredView(source, R.id.hscorll_layout, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = finder.castView(view, R.id.hscorll_layout, "field 'mHorizontalScrollView'");
  }

  /**
   * Nulls exactly the fields that inject sets. A field added to inject needs a matching line here,
   * or its view stays referenced after reset.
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
    target.mClassGroupRemovedlayout = null;
    target.mChangeClassGroupBtn = null;
    target.mErrorTV = null;
    target.mDirectory = null;
    target.mHorizontalScrollView = null;
  }
}
