/*
 * Connects seventeen views of a HomeCloudFileFragment's layout to its fields, then releases them
 * in reset. Unlike the other list fragments here, the list view is looked up last, and the layout
 * carries extra family error, top tip, join-in and ad-empty views besides the shared error and
 * empty layouts. Each lookup goes through the finder against source and throws, naming the field,
 * when the id is absent or its view does not fit the field's type. reset must clear exactly the
 * fields inject sets.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class HomeCloudFileFragment$$ViewInjector<T extends HomeCloudFileFragment> implements ButterKnife.Injector<T> {
  /**
   * Order matters only on failure: a throw part way through leaves fields above the failing line
   * bound and fields below it unchanged.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mServiceErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'"), R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mFeedingBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.feeding_back, "field 'mFeedingBackBtn'"), R.id.feeding_back, "field 'mFeedingBackBtn'");
    target.mServiceRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.refresh_btn, "field 'mServiceRefreshBtn'"), R.id.refresh_btn, "field 'mServiceRefreshBtn'");
    target.joinInLayout = finder.castView((View) finder.findRequiredView(source, R.id.joinInLayout, "field 'joinInLayout'"), R.id.joinInLayout, "field 'joinInLayout'");
    target.mNetworkErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"), R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
    target.emptyArrowImg = finder.castView((View) finder.findRequiredView(source, R.id.emptyArrowImg, "field 'emptyArrowImg'"), R.id.emptyArrowImg, "field 'emptyArrowImg'");
    target.mNetTipText = finder.castView((View) finder.findRequiredView(source, R.id.net_tip_text, "field 'mNetTipText'"), R.id.net_tip_text, "field 'mNetTipText'");
    // The empty_txt id feeds mEmptyTipsText here, while the other injectors put the same id into
    // mEmptyTxt.
    target.mEmptyTipsText = finder.castView((View) finder.findRequiredView(source, R.id.empty_txt, "field 'mEmptyTipsText'"), R.id.empty_txt, "field 'mEmptyTipsText'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    // The ids family_error_tip, family_error_switch and family_error_layout are bound to three
    // separate fields.
    target.mFamilyErrorTips = finder.castView((View) finder.findRequiredView(source, R.id.family_error_tip, "field 'mFamilyErrorTips'"), R.id.family_error_tip, "field 'mFamilyErrorTips'");
    target.mFamilyErrorBtn = finder.castView((View) finder.findRequiredView(source, R.id.family_error_switch, "field 'mFamilyErrorBtn'"), R.id.family_error_switch, "field 'mFamilyErrorBtn'");
    target.mFamilyErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.family_error_layout, "field 'mFamilyErrorLayout'"), R.id.family_error_layout, "field 'mFamilyErrorLayout'");
    target.topTipLayout = finder.castView((View) finder.findRequiredView(source, R.id.topTipLayout, "field 'topTipLayout'"), R.id.topTipLayout, "field 'topTipLayout'");
    target.adEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.adEmptyLayout, "field 'adEmptyLayout'"), R.id.adEmptyLayout, "field 'adEmptyLayout'");
    target.mEmptyBtn = finder.castView((View) finder.findRequiredView(source, R.id.empty_btn, "field 'mEmptyBtn'"), R.id.empty_btn, "field 'mEmptyBtn'");
    // listview is bound last here, so a missing list view fails only after all other fields are
    // set.
    target.mHomeFileListView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mHomeFileListView'"), R.id.listview, "field 'mHomeFileListView'");
  }

  /**
   * Clears the seventeen fields in the order inject assigned them; a field left out would keep a
   * view alive after its layout is discarded.
   */
  @Override public void reset(T target) {
    target.mServiceErrorLayout = null;
    target.mFeedingBackBtn = null;
    target.mServiceRefreshBtn = null;
    target.joinInLayout = null;
    target.mNetworkErrorLayout = null;
    target.mNetworkRefreshBtn = null;
    target.emptyArrowImg = null;
    target.mNetTipText = null;
    target.mEmptyTipsText = null;
    target.mEmptyLayout = null;
    target.mFamilyErrorTips = null;
    target.mFamilyErrorBtn = null;
    target.mFamilyErrorLayout = null;
    target.topTipLayout = null;
    target.adEmptyLayout = null;
    target.mEmptyBtn = null;
    target.mHomeFileListView = null;
  }
}
