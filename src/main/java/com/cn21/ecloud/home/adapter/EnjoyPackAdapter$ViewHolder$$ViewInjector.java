/*
 * Binds the seven view fields of an EnjoyPackAdapter.ViewHolder to the child views with matching
 * ids in a source, and clears them again. inject looks up each id with findRequiredView and
 * converts the result with castView to the field's declared type. reset nulls the same seven
 * fields, so the holder stops referring to the row's views.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class EnjoyPackAdapter$ViewHolder$$ViewInjector<T extends EnjoyPackAdapter.ViewHolder> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		// The quoted field name is passed only for the finder's error text. castView turns the
		// View into the RelativeLayout type that mItemLayout is declared as.
		view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mItemLayout'");
		target.mItemLayout = finder.castView(view, R.id.content_layout, "field 'mItemLayout'");
		
		view = (View) finder.findRequiredView(source, R.id.size_top_tv, "field 'mSizeTopTv'");
		target.mSizeTopTv = finder.castView(view, R.id.size_top_tv, "field 'mSizeTopTv'");
		
		view = (View) finder.findRequiredView(source, R.id.size_bottom_tv, "field 'mSizeBottomTv'");
		target.mSizeBottomTv = finder.castView(view, R.id.size_bottom_tv, "field 'mSizeBottomTv'");
		
		view = (View) finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'");
		target.mPriceTv = finder.castView(view, R.id.price_tv, "field 'mPriceTv'");
		
		view = (View) finder.findRequiredView(source, R.id.up_referval_tv, "field 'mUpRefervalTv'");
		target.mUpRefervalTv = finder.castView(view, R.id.up_referval_tv, "field 'mUpRefervalTv'");
		
		view = (View) finder.findRequiredView(source, R.id.down_referval_tv, "field 'mDownRefervalTv'");
		target.mDownRefervalTv = finder.castView(view, R.id.down_referval_tv, "field 'mDownRefervalTv'");
		
		view = (View) finder.findRequiredView(source, R.id.selected_tag, "field 'mSelectedTag'");
		target.mSelectedTag = finder.castView(view, R.id.selected_tag, "field 'mSelectedTag'");
	}

	/**
	 * Clears exactly the fields inject assigns, so a new field needs a line in both methods.
	 */
	@Override
	public void reset(T target) {
		target.mItemLayout = null;
		target.mSizeTopTv = null;
		target.mSizeBottomTv = null;
		target.mPriceTv = null;
		target.mUpRefervalTv = null;
		target.mDownRefervalTv = null;
		target.mSelectedTag = null;
	}

}
