/*
 * Binds views from a layout to fields of a SmartRecommendActivity through ButterKnife. inject
 * looks up each view by resource id and stores it, and reset clears the same twelve fields. inject
 * must run after the layout is in place, and reset drops the view references afterwards.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * 智能推荐
 */
public class SmartRecommendActivity$$ViewInjector<T extends SmartRecommendActivity> implements ButterKnife.Injector<T> {
    /**
     * Each step asks the finder for a required view under source by id. The quoted field
     * description is what ButterKnife reports if that id is not found.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // topLayout is stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        target.topLayout = view;
        // For the other fields, castView converts the found View to the field's declared type and
        // names the field if the cast fails.
        view = finder.findRequiredView(source, R.id.smart_recommend_listview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.smart_recommend_listview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.change_recommend_layout, "field 'changeRecommendLayout'");
        target.changeRecommendLayout = finder.castView(view, R.id.change_recommend_layout, "field 'changeRecommendLayout'");
        view = finder.findRequiredView(source, R.id.change_recommend, "field 'changeRecommendTv'");
        target.changeRecommendTv = finder.castView(view, R.id.change_recommend, "field 'changeRecommendTv'");
        view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
        target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
        view = finder.findRequiredView(source, R.id.apply_tip_layout, "field 'mNoClassifyStatusLayout'");
        target.mNoClassifyStatusLayout = finder.castView(view, R.id.apply_tip_layout, "field 'mNoClassifyStatusLayout'");
        view = finder.findRequiredView(source, R.id.applying_tip_layout, "field 'mApplyingClassifyLayout'");
        target.mApplyingClassifyLayout = finder.castView(view, R.id.applying_tip_layout, "field 'mApplyingClassifyLayout'");
        view = finder.findRequiredView(source, R.id.generate_fail_layout, "field 'mFailLayout'");
        target.mFailLayout = finder.castView(view, R.id.generate_fail_layout, "field 'mFailLayout'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.apply_btn, "field 'applyBtn'");
        target.applyBtn = finder.castView(view, R.id.apply_btn, "field 'applyBtn'");
        view = finder.findRequiredView(source, R.id.cancel_apply_btn, "field 'cancelApplyBtn'");
        target.cancelApplyBtn = finder.castView(view, R.id.cancel_apply_btn, "field 'cancelApplyBtn'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
        target.refreshBtn = finder.castView(view, R.id.refresh_btn, "field 'refreshBtn'");
    }

    /**
     * Nulls every field that inject sets, so the activity holds no views after reset.
     */
    @Override public void reset(T target) {
        target.topLayout = null;
        target.mRecyclerView = null;
        target.changeRecommendLayout = null;
        target.changeRecommendTv = null;
        target.mNetworkErrorLayout = null;
        target.mNoClassifyStatusLayout = null;
        target.mApplyingClassifyLayout = null;
        target.mFailLayout = null;
        target.mEmptyLayout = null;
        target.applyBtn = null;
        target.cancelApplyBtn = null;
        target.refreshBtn = null;
    }
}
