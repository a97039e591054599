/*
 * Binds fourteen views of a FamilyPictureFragment's layout to its fields and releases them again,
 * in ButterKnife's injector form. inject looks up each id as a required view in the given source
 * through the Finder, casts it to the field's widget type and stores it on the target, while reset
 * sets the same fields back to null. inject has to run before the fragment touches any of these
 * fields, and after reset they stay null until the next inject.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class FamilyPictureFragment$$ViewInjector<T extends FamilyPictureFragment> implements ButterKnife.Injector<T>{

	/**
	 * Each binding asks the Finder for a required view, so a layout without one of these ids stops
	 * injection with an error naming the field from its description string, and castView reports a
	 * view of the wrong widget type the same way; fields are filled in the listed order, so
	 * earlier ones may already be set when a later one fails.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		target.mListView = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"),R.id.listview, "field 'mListView'");
		target.mNetworkErrorLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"),R.id.network_error_layout, "field 'mNetworkErrorLayout'");
        target.mNetworkRefreshBtn = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"),R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
        target.mServiceErrorLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'"),R.id.service_error_layout, "field 'mServiceErrorLayout'");
        // Field names and ids do not always match: this field takes refresh_btn, the feedback
        // field takes feeding_back and mFamilyErrorRefreshBtn takes family_error_switch, so
        // renaming an id means editing the R.id reference and description here, not the field.
        target.mServerErrorRefreshBtn = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.refresh_btn, "field 'mServerErrorRefreshBtn'"),R.id.refresh_btn, "field 'mServerErrorRefreshBtn'");
        target.mServerErrorFeedbackBtn = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.feeding_back, "field 'mServerErrorFeedbackBtn'"),R.id.feeding_back, "field 'mServerErrorFeedbackBtn'");
        target.mFamilyNotExistErrorLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.family_error_layout, "field 'mFamilyNotExistErrorLayout'"), R.id.family_error_layout, "field 'mFamilyNotExistErrorLayout'");	
        target.mFamilyErrorTip = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.family_error_tip, "field 'mFamilyErrorTip'"),R.id.family_error_tip, "field 'mFamilyErrorTip'");
        target.mFamilyErrorRefreshBtn = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.family_error_switch, "field 'mFamilyErrorRefreshBtn'"),R.id.family_error_switch, "field 'mFamilyErrorRefreshBtn'");
        target.mEmptyLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"),R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyTipsText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.empty_txt, "field 'mEmptyTipsText'"),R.id.empty_txt, "field 'mEmptyTipsText'");
        target.mEmptyRefreshBtn = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.empty_btn, "field 'mEmptyRefreshBtn'"),R.id.empty_btn, "field 'mEmptyRefreshBtn'");
        target.mWaitingLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.waiting_layout, "field 'mWaitingLayout'"),R.id.waiting_layout, "field 'mWaitingLayout'");
        target.mWaitingImg = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.cloud_album_waiting, "field 'mWaitingImg'"),R.id.cloud_album_waiting, "field 'mWaitingImg'");
	}

	@Override
	public void reset(T target) {
		target.mListView = null;
		target.mNetworkErrorLayout = null;
        target.mNetworkRefreshBtn = null;
        target.mServiceErrorLayout = null;
        target.mServerErrorRefreshBtn = null;
        target.mServerErrorFeedbackBtn = null;
        target.mFamilyNotExistErrorLayout = null;
        target.mFamilyErrorTip = null;
        target.mFamilyErrorRefreshBtn = null;
        target.mEmptyLayout = null;
        target.mEmptyTipsText = null;
        target.mEmptyRefreshBtn = null;
        target.mWaitingLayout = null;
        target.mWaitingImg = null;
	}

}
