/*
 * Binds ten views of the company file screen to fields of CorpCompanyFileFragment, or a subclass,
 * by resource id, and clears them again. inject is called with the inflated view hierarchy as the
 * source. reset undoes it so the fragment keeps no references to views after its view is gone.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpCompanyFileFragment$$ViewInjector<T extends CorpCompanyFileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the source
    // layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    // castView converts the view to the field's declared type; a view of another type fails with a
    // message naming the field.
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
    // The shared listview id fills mCorpListView in this fragment.
    view = finder.findRequiredView(source, R.id.listview, "field 'mCorpListView'");
    target.mCorpListView = finder.castView(view, R.id.listview, "field 'mCorpListView'");
  }

  /**
   * Sets back to null exactly the fields that inject fills, so no bound view outlives the
   * fragment's view.
   */
  @Override public void reset(T target) {
    target.mServiceErrorLayout = null;
    target.mFeedingBackBtn = null;
    target.mServiceRefreshBtn = null;
    target.mNetworkErrorLayout = null;
    target.mNetworkRefreshBtn = null;
    target.mNetTipText = null;
    target.mEmptyLayout = null;
    target.mEmptyBtn = null;
    target.mEmptyTxt = null;
    target.mCorpListView = null;
  }
}
