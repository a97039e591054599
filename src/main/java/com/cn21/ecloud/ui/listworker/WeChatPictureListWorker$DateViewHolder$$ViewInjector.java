/*
 * Fills a date header row's holder with its two views: inject looks up each required view by
 * resource id in the source and casts it into the holder's field. reset sets both fields back to
 * null.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class WeChatPictureListWorker$DateViewHolder$$ViewInjector<T extends WeChatPictureListWorker.DateViewHolder> implements butterknife.ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.wechat_date_show_txt, "field 'dateShowTxt'");
		target.dateShowTxt = (TextView) finder.castView(view, R.id.wechat_date_show_txt, "field 'dateShowTxt'");
		view = finder.findRequiredView(source, R.id.wechat_date_selall_iv, "field 'selAllIv'");
		target.selAllIv = (ImageView) finder.castView(view, R.id.wechat_date_selall_iv, "field 'selAllIv'");
	}

	/**
	 * Nulls both fields so the holder keeps no reference to the row's views.
	 */
	@Override
	public void reset(T target) {
		target.dateShowTxt = null;
		target.selAllIv = null;
	}
}
