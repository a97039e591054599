/*
 * Copies ten views from the activity's layout into the matching fields of a MsgCenterShowActivity,
 * and clears them again. inject finds each view by resource id through the ButterKnife Finder and
 * casts it to the field's type, and reset sets the same ten fields back to null.
 * ButterKnife.inject in the activity's onCreate drives inject, so these fields can only be used
 * after that call.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

/**
 * Binds views for MsgCenterShowActivity or any subclass of it, writing straight into its
 * non-private fields.
 */
public class MsgCenterShowActivity$$ViewInjector<T extends MsgCenterShowActivity>
    implements ButterKnife.Injector<T>
{
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here instead
   * of leaving a field null, and the quoted field name goes into that failure message. castView
   * then casts the found view to the field's declared type: XListView, LinearLayout or TextView.
   */
  @Override
  public void inject(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    paramT.mListView = ((XListView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.msg_show_listview, "field 'mListView'"), R.id.msg_show_listview, "field 'mListView'"));
    paramT.mServiceErrorLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.service_error_layout, "field 'mServiceErrorLayout'"), R.id.service_error_layout, "field 'mServiceErrorLayout'"));
    paramT.mEmptyLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'"));
    paramT.mFeedingBackBtn = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.feeding_back, "field 'mFeedingBackBtn'"), R.id.feeding_back, "field 'mFeedingBackBtn'"));
    paramT.mEmptyTV = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.empty_txt, "field 'mEmptyTV'"), R.id.empty_txt, "field 'mEmptyTV'"));
    paramT.mEmptyRefreshBtn = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.empty_btn, "field 'mEmptyRefreshBtn'"), R.id.empty_btn, "field 'mEmptyRefreshBtn'"));
    paramT.mServiceRefreshBtn = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.refresh_btn, "field 'mServiceRefreshBtn'"), R.id.refresh_btn, "field 'mServiceRefreshBtn'"));
    paramT.mNetworkErrorLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'"));
    paramT.mNetworkRefreshBtn = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"), R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"));
    paramT.mNetTipText = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.net_tip_text, "field 'mNetTipText'"), R.id.net_tip_text, "field 'mNetTipText'"));
  }

  /**
   * Drops every reference that inject set, so any use of these fields after reset meets null.
   */
  @Override
  public void reset(T paramT)
  {
    paramT.mListView = null;
    paramT.mServiceErrorLayout = null;
    paramT.mEmptyLayout = null;
    paramT.mFeedingBackBtn = null;
    paramT.mEmptyTV = null;
    paramT.mEmptyRefreshBtn = null;
    paramT.mServiceRefreshBtn = null;
    paramT.mNetworkErrorLayout = null;
    paramT.mNetworkRefreshBtn = null;
    paramT.mNetTipText = null;
  }
}
