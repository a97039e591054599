/*
 * Binds the views of a DetailDynamicFragment's layout to its fields and releases them again.
 * inject looks up eight required views by resource id in the given source and casts each one to
 * its field's type. reset sets the same eight fields back to null. The two methods pair up, so a
 * field added to one needs a matching line in the other.
 */
package com.cn21.ecloud.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class DetailDynamicFragment$$ViewInjector<T extends DetailDynamicFragment>
implements ButterKnife.Injector<T>
{
  /**
   * ButterKnife's findRequiredView throws an exception naming the field when an id is absent from
   * the source, and castView throws when the view has another class. A layout change that drops or
   * retypes one of these views therefore fails at this call.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.mListView = ((XListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'"));
    target.mServiceErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'"), R.id.service_error_layout, "field 'mServiceErrorLayout'"));
    target.mNetworkErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'"));
    target.mFamilyErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.family_error_layout, "field 'mFamilyErrorLayout'"), R.id.family_error_layout, "field 'mFamilyErrorLayout'"));
    // The ids are those that the fragment's @InjectView annotations name.
    target.mFeedingBack = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.to_feedback_btn, "field 'mFeedingBack'"), R.id.to_feedback_btn, "field 'mFeedingBack'"));
    target.mServiceErrorRefreshBtn = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.service_error_btn, "field 'mServiceErrorRefreshBtn'"), R.id.service_error_btn, "field 'mServiceErrorRefreshBtn'"));
    target.mNetworkErrorRefreshBtn = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.network_error_btn, "field 'mNetworkErrorRefreshBtn'"), R.id.network_error_btn, "field 'mNetworkErrorRefreshBtn'"));
    target.mNetworkErrorTipBtn = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.network_error_tip_btn, "field 'mNetworkErrorTipBtn'"), R.id.network_error_tip_btn, "field 'mNetworkErrorTipBtn'"));
  }

  /**
   * After reset, the fragment holds no references to the old views; any access before the next
   * inject sees null.
   */
  @Override
  public void reset(T target)
  {
    target.mListView = null;
    target.mServiceErrorLayout = null;
    target.mNetworkErrorLayout = null;
    target.mFamilyErrorLayout = null;
    target.mFeedingBack = null;
    target.mServiceErrorRefreshBtn = null;
    target.mNetworkErrorRefreshBtn = null;
    target.mNetworkErrorTipBtn = null;
  }
}
