/*
 * Binds CorpShareFileFragment's ten view fields to views in a layout through ButterKnife, and
 * clears them again. inject finds each id in source, casts the view to the field's type and stores
 * it on the target, and reset nulls the same ten fields. It matches the company-file binder except
 * that it has no back-to-list button field and its list field is mCorpShareListView.
 */
package com.cn21.ecloud.domain.corp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

/**
 * Compiler-generated class to use as a relay for binding <code>@InjectView</code> annotated fields
 * and methods in instances of <code>CorpShareFileFragment</code>.  Call {@link #inject} to bind injectable fields
 * in an instance of that class.
 *
 */
public class CorpShareFileFragment$$ViewInjector<T extends CorpShareFileFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: if source lacks any of the ten ids, inject throws with the field
   * named in the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cast is checked against the declared field type, and a mismatch is reported with the
    // same field description.
    view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mServiceErrorLayout = finder.castView(view, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_btn_feeding_back, "field 'mFeedingBackBtn'");
    target.mFeedingBackBtn = finder.castView(view, R.id.error_btn_feeding_back, "field 'mFeedingBackBtn'");
    view = finder.findRequiredView(source, R.id.error_btn_refresh, "field 'mServiceRefreshBtn'");
    target.mServiceRefreshBtn = finder.castView(view, R.id.error_btn_refresh, "field 'mServiceRefreshBtn'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
    view = finder.findRequiredView(source, R.id.layout_net_btn_refresh, "field 'mNetworkRefreshBtn'");
    target.mNetworkRefreshBtn = finder.castView(view, R.id.layout_net_btn_refresh, "field 'mNetworkRefreshBtn'");
    view = finder.findRequiredView(source, R.id.layout_net_text, "field 'mNetTipText'");
    target.mNetTipText = finder.castView(view, R.id.layout_net_text, "field 'mNetTipText'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyBtn'");
    target.mEmptyBtn = finder.castView(view, R.id.btn_empty, "field 'mEmptyBtn'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.tv_empty, "field 'mEmptyTxt'");
    // Uses the listview id, the same id that CorpShareListFragment binds to mListView.
    view = finder.findRequiredView(source, R.id.listview, "field 'mCorpShareListView'");
    target.mCorpShareListView = finder.castView(view, R.id.listview, "field 'mCorpShareListView'");
  }

  /**
   * Nulls exactly the fields that inject set, so the target can be injected again.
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
    target.mCorpShareListView = null;
  }
}
