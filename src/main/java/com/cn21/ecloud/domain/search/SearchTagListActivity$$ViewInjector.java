/*
 * Binds the activity's five view fields to views looked up by id in the given source, and clears
 * them again. inject asks the finder for each required view, casts it to the field's type where
 * that type is narrower than View, and stores it on the target. reset sets the same five fields
 * back to null. Run inject only after the layout holding these ids is in place.
 */
package com.cn21.ecloud.domain.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class SearchTagListActivity$$ViewInjector<T extends SearchTagListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // mTopLayout is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.search_tag_list_top_layout, "field 'mTopLayout'");
        target.mTopLayout = view;
        view = finder.findRequiredView(source, R.id.search_tag_list_xlv, "field 'mXListView'");
        // castView turns the view into the field's type; the quoted field description is passed so
        // the finder can name the field if the view has another type.
        target.mXListView = (XListView) finder.castView(view, R.id.search_tag_list_xlv, "field 'mXListView'");
        view = finder.findRequiredView(source, R.id.search_human_list_service_error_layout, "field 'mServiceErrorLayout'");
        target.mServiceErrorLayout = (LinearLayout) finder.castView(view, R.id.search_human_list_service_error_layout, "field 'mServiceErrorLayout'");
        view = finder.findRequiredView(source, R.id.search_tag_list_network_error_layout, "field 'mNetworkErrorLayout'");
        target.mNetworkErrorLayout = (LinearLayout) finder.castView(view, R.id.search_tag_list_network_error_layout, "field 'mNetworkErrorLayout'");
        view = finder.findRequiredView(source, R.id.search_tag_list_empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = (LinearLayout) finder.castView(view, R.id.search_tag_list_empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set, so the target no longer refers to these views.
        target.mTopLayout = null;
        target.mXListView = null;
        target.mServiceErrorLayout = null;
        target.mNetworkErrorLayout = null;
        target.mEmptyLayout = null;
    }
}
