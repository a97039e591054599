/*
 * Binds the photo search screen's widgets to the fields of a PhotoSearchActivity through
 * ButterKnife's Injector contract. inject resolves each resource id against the source with the
 * Finder, checks the view's type, and stores it in the matching activity field. reset later clears
 * those same thirteen fields. inject has to run before the activity touches any of these fields,
 * and reset should run once the views are no longer needed, so the activity stops holding
 * references to them.
 */
package com.cn21.ecloud.domain.search;

import android.support.design.chip.ChipGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.domain.search.view.PhotoSearchTagView;

/**
 * T is bounded by PhotoSearchActivity so the direct field assignments compile. Those fields
 * therefore cannot be private, since only same-package access lets this class write them.
 */
public class PhotoSearchActivity$$ViewInjector<T extends PhotoSearchActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T activity, Object source) {
    // findRequiredView fails when the id is absent from source, and castView fails when the found
    // view is not the target class. Either failure stops inject partway, leaving earlier fields
    // set and later ones unset. The "field '…'" text only labels the error message.
    activity.mSearchNormalLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_normal_layout, "field 'mSearchNormalLayout'"), R.id.photo_search_normal_layout, "field 'mSearchNormalLayout'");
    activity.mSearchTagLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_tag_layout, "field 'mSearchTagLayout'"), R.id.photo_search_tag_layout, "field 'mSearchTagLayout'");
    activity.mSearchTagResultLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_tag_result_layout, "field 'mSearchTagResultLayout'"), R.id.photo_search_tag_result_layout, "field 'mSearchTagResultLayout'");
    activity.mSearchTagHistoryLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_tag_history_layout, "field 'mSearchTagHistoryLayout'"), R.id.photo_search_tag_history_layout, "field 'mSearchTagHistoryLayout'");
    activity.mServiceErrorLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_service_error_layout, "field 'mServiceErrorLayout'"), R.id.photo_search_service_error_layout, "field 'mServiceErrorLayout'");
    activity.mNetworkErrorLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_network_error_layout, "field 'mNetworkErrorLayout'"), R.id.photo_search_network_error_layout, "field 'mNetworkErrorLayout'");
    activity.mEmptyLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_empty_layout, "field 'mEmptyLayout'"), R.id.photo_search_empty_layout, "field 'mEmptyLayout'");
    activity.mNoContentLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_no_content_layout, "field 'mNoContentLayout'"), R.id.photo_search_no_content_layout, "field 'mNoContentLayout'");
    // The layout must declare this id with the PhotoSearchTagView class or a subclass of it; any
    // other view type makes castView fail.
    activity.mPhotoSearchTagView = (PhotoSearchTagView)finder.castView((View)finder.findRequiredView(source, R.id.photo_search_tag_view, "field 'mPhotoSearchTagView'"), R.id.photo_search_tag_view, "field 'mPhotoSearchTagView'");
    activity.mSearchEdittext = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.search_edittext, "field 'mSearchEdittext'"), R.id.search_edittext, "field 'mSearchEdittext'");
    activity.mSearchInputErrorTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_input_error_tv, "field 'mSearchInputErrorTv'"), R.id.search_input_error_tv, "field 'mSearchInputErrorTv'");
    activity.mSearchDynamicTagLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.search_dynamic_tag_layout, "field 'mSearchDynamicTagLayout'"), R.id.search_dynamic_tag_layout, "field 'mSearchDynamicTagLayout'");
    // ChipGroup comes from the design support library, so the layout has to use that same class
    // for search_dynamic_tag_cg.
    activity.mSearchDynamicTagCG = (ChipGroup)finder.castView((View)finder.findRequiredView(source, R.id.search_dynamic_tag_cg, "field 'mSearchDynamicTagCG'"), R.id.search_dynamic_tag_cg, "field 'mSearchDynamicTagCG'");
  }
  
  @Override
  public void reset(T activity) {
    // Every field assigned in inject is nulled here, in the same order. A field added to inject
    // needs a matching line here, or the activity keeps that view reachable after reset.
    activity.mSearchNormalLayout = null;
    activity.mSearchTagLayout = null;
    activity.mSearchTagResultLayout = null;
    activity.mSearchTagHistoryLayout = null;
    activity.mServiceErrorLayout = null;
    activity.mNetworkErrorLayout = null;
    activity.mEmptyLayout = null;
    activity.mNoContentLayout = null;
    activity.mPhotoSearchTagView = null;
    activity.mSearchEdittext = null;
    activity.mSearchInputErrorTv = null;
    activity.mSearchDynamicTagLayout = null;
    activity.mSearchDynamicTagCG = null;
  }
}
