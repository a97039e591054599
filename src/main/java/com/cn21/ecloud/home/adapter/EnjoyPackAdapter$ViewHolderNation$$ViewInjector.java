/*
 * Binds the four view fields of an EnjoyPackAdapter.ViewHolderNation to views found by id in a
 * source, and nulls them in reset. It covers only the pieces the nation row uses, with no bottom
 * size or rate labels. An id missing from that row's layout would make findRequiredView fail.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class EnjoyPackAdapter$ViewHolderNation$$ViewInjector<T extends EnjoyPackAdapter.ViewHolderNation> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mItemLayout'");
		target.mItemLayout = finder.castView(view, R.id.content_layout, "field 'mItemLayout'");
		
		view = (View) finder.findRequiredView(source, R.id.size_top_tv, "field 'mSizeTopTv'");
		target.mSizeTopTv = finder.castView(view, R.id.size_top_tv, "field 'mSizeTopTv'");
		
		view = (View) finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'");
		target.mPriceTv = finder.castView(view, R.id.price_tv, "field 'mPriceTv'");
		
		view = (View) finder.findRequiredView(source, R.id.selected_tag, "field 'mSelectedTag'");
		target.mSelectedTag = finder.castView(view, R.id.selected_tag, "field 'mSelectedTag'");
	}

	/**
	 * Must null the same four fields that inject sets.
	 */
	@Override
	public void reset(T target) {
		target.mItemLayout = null;
		target.mSizeTopTv = null;
		target.mPriceTv = null;
		target.mSelectedTag = null;
	}

}
