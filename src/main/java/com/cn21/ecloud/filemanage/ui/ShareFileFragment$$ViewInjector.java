/*
 * Ties eleven views of a ShareFileFragment's layout to its fields and later unties them. It
 * repeats the list, error and empty bindings of the other list fragments and adds
 * share_illegal_error_layout as an eleventh field. Every lookup resolves the id in source through
 * the finder and throws, quoting the field, when the view is missing or not of the field's type.
 * reset sets the same eleven fields back to null.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareFileFragment$$ViewInjector<T extends ShareFileFragment> implements ButterKnife.Injector<T> {
  /**
   * Each cast takes its target type from the field being assigned, so changing a field's type in
   * the fragment changes what castView checks.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.mServiceErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'"), R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mFeedingBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.feeding_back, "field 'mFeedingBackBtn'"), R.id.feeding_back, "field 'mFeedingBackBtn'");
    target.mServiceRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.refresh_btn, "field 'mServiceRefreshBtn'"), R.id.refresh_btn, "field 'mServiceRefreshBtn'");
    target.mNetworkErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"), R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
    target.mNetTipText = finder.castView((View) finder.findRequiredView(source, R.id.net_tip_text, "field 'mNetTipText'"), R.id.net_tip_text, "field 'mNetTipText'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyBtn = finder.castView((View) finder.findRequiredView(source, R.id.empty_btn, "field 'mEmptyBtn'"), R.id.empty_btn, "field 'mEmptyBtn'");
    target.mEmptyTxt = finder.castView((View) finder.findRequiredView(source, R.id.empty_txt, "field 'mEmptyTxt'"), R.id.empty_txt, "field 'mEmptyTxt'");
    // Only this injector binds share_illegal_error_layout; a layout lacking that id makes inject
    // throw here, after the ten shared fields are set.
    target.mShareIllegalErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.share_illegal_error_layout, "field 'mShareIllegalErrorLayout'"), R.id.share_illegal_error_layout, "field 'mShareIllegalErrorLayout'");
  }

  /**
   * Must null mShareIllegalErrorLayout along with the shared fields, matching the eleven
   * assignments in inject.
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
    target.mShareIllegalErrorLayout = null;
  }
}
