/*
 * Binds eleven views from a CloudFileFragment's layout to its fields and clears them again. inject
 * resolves each id against source through the finder, which throws with the quoted field name in
 * its message if the view is missing or cannot be cast to the field's type. reset nulls the same
 * fields so the fragment no longer holds those views. The fragment must be injected before it
 * reads these fields, and after reset they stay null until the next inject.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CloudFileFragment$$ViewInjector<T extends CloudFileFragment> implements ButterKnife.Injector<T> {
  /**
   * Lookups run top to bottom, so if one throws, fields assigned above it keep their new views and
   * those below keep their old values.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mFileListView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mFileListView'"), R.id.listview, "field 'mFileListView'");
    target.mServiceErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'"), R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mFeedingBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.feeding_back, "field 'mFeedingBackBtn'"), R.id.feeding_back, "field 'mFeedingBackBtn'");
    target.mServiceRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.refresh_btn, "field 'mServiceRefreshBtn'"), R.id.refresh_btn, "field 'mServiceRefreshBtn'");
    target.mNetworkErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"), R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
    target.mNetTipText = finder.castView((View) finder.findRequiredView(source, R.id.net_tip_text, "field 'mNetTipText'"), R.id.net_tip_text, "field 'mNetTipText'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyBtn = finder.castView((View) finder.findRequiredView(source, R.id.empty_btn, "field 'mEmptyBtn'"), R.id.empty_btn, "field 'mEmptyBtn'");
    target.mDirectory = finder.castView((View) finder.findRequiredView(source, R.id.tv_file_list_directory, "field 'mDirectory'"), R.id.tv_file_list_directory, "field 'mDirectory'");
    // The id name hscorll_layout must match the layout resource exactly as written, since the R.id
    // field must exist under that name.
    target.mHorizontalScrollView = finder.castView((View) finder.findRequiredView(source, R.id.hscorll_layout, "field 'mHorizontalScrollView'"), R.id.hscorll_layout, "field 'mHorizontalScrollView'");
  }

  /**
   * Each field set in inject needs a matching null here, or the fragment keeps a reference to a
   * view from a discarded layout.
   */
  @Override public void reset(T target) {
    target.mFileListView = null;
    target.mServiceErrorLayout = null;
    target.mFeedingBackBtn = null;
    target.mServiceRefreshBtn = null;
    target.mNetworkErrorLayout = null;
    target.mNetworkRefreshBtn = null;
    target.mNetTipText = null;
    target.mEmptyLayout = null;
    target.mEmptyBtn = null;
    target.mDirectory = null;
    target.mHorizontalScrollView = null;
  }
}
