/*
 * Binds the photo search result list screen's views to SearchPhotoListActivity fields via
 * ButterKnife. inject looks up six ids in the source and assigns them, and reset nulls the same
 * six fields so the activity releases the views.
 */
package com.cn21.ecloud.domain.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class SearchPhotoListActivity$$ViewInjector<T extends SearchPhotoListActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T activity, Object source) {
    // mTopLayout and mBottomBar are typed as plain View, so they skip castView; only their
    // presence is checked, not their class.
    activity.mTopLayout = (View)finder.findRequiredView(source, R.id.search_photo_list_top_layout, "field 'mTopLayout'");
    // XListView is the app's own list widget, so the layout must declare this id with that class
    // for the cast to pass.
    activity.mXListView = (XListView)finder.castView((View)finder.findRequiredView(source, R.id.search_photo_list_xlv, "field 'mXListView'"), R.id.search_photo_list_xlv, "field 'mXListView'");
    activity.mServiceErrorLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.search_photo_list_service_error_layout, "field 'mServiceErrorLayout'"), R.id.search_photo_list_service_error_layout, "field 'mServiceErrorLayout'");
    activity.mNetworkErrorLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.search_photo_list_network_error_layout, "field 'mNetworkErrorLayout'"), R.id.search_photo_list_network_error_layout, "field 'mNetworkErrorLayout'");
    activity.mEmptyLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.search_photo_list_empty_layout, "field 'mEmptyLayout'"), R.id.search_photo_list_empty_layout, "field 'mEmptyLayout'");
    activity.mBottomBar = (View)finder.findRequiredView(source, R.id.search_photo_list_bottom_layout, "field 'mBottomBar'");
  }
  
  @Override
  public void reset(T activity) {
    // Clears exactly the fields set in inject; keep both lists in step when adding a view.
    activity.mTopLayout = null;
    activity.mXListView = null;
    activity.mServiceErrorLayout = null;
    activity.mNetworkErrorLayout = null;
    activity.mEmptyLayout = null;
    activity.mBottomBar = null;
  }
}
