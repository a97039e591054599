/*
 * Binds CorpCompanyFileFragment's eleven view fields to views in a layout through ButterKnife, and
 * clears them again. inject looks up each id in source, casts the view to the field's declared
 * type and stores it on the target. reset sets the same eleven fields back to null. The two
 * methods must stay in step, so a field added to one also belongs in the other.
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
 * and methods in instances of <code>CorpCompanyFileFragment</code>.  Call {@link #inject} to bind injectable fields
 * in an instance of that class.
 *
 */
public class CorpCompanyFileFragment$$ViewInjector<T extends CorpCompanyFileFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: if source lacks any of the eleven ids, inject throws, and the
   * message names the field. The layout passed in must therefore hold all of them.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the view against the field's declared type and reports a mismatch with the
    // same field description.
    view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    target.mServiceErrorLayout = finder.castView(view, R.id.service_error_layout, "field 'mServiceErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_btn_feeding_back, "field 'mFeedingBackBtn'");
    target.mFeedingBackBtn = finder.castView(view, R.id.error_btn_feeding_back, "field 'mFeedingBackBtn'");
    view = finder.findRequiredView(source, R.id.error_btn_refresh, "field 'mServiceRefreshBtn'");
    target.mServiceRefreshBtn = finder.castView(view, R.id.error_btn_refresh, "field 'mServiceRefreshBtn'");
    view = finder.findRequiredView(source, R.id.error_btn_back_to_list, "field 'mServiceBackToList'");
    target.mServiceBackToList = finder.castView(view, R.id.error_btn_back_to_list, "field 'mServiceBackToList'");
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
    // The list widget is bound from the shared listview id, which the other list fragments in this
    // package also bind.
    view = finder.findRequiredView(source, R.id.listview, "field 'mCorpListView'");
    target.mCorpListView = finder.castView(view, R.id.listview, "field 'mCorpListView'");
  }

  /**
   * Clears exactly the fields that inject set, so a later inject call can bind them again.
   */
  @Override public void reset(T target) {
    target.mServiceErrorLayout = null;
    target.mFeedingBackBtn = null;
    target.mServiceRefreshBtn = null;
    target.mServiceBackToList = null;
    target.mNetworkErrorLayout = null;
    target.mNetworkRefreshBtn = null;
    target.mNetTipText = null;
    target.mEmptyLayout = null;
    target.mEmptyBtn = null;
    target.mEmptyTxt = null;
    target.mCorpListView = null;
  }
}
