/*
 * Binds the ten view fields of SmartRecommendCardView to views found by id in a source, and clears
 * them again. inject looks up each id with findRequiredView, whose last argument names the field
 * for its error message, then casts the view to the field's type; reset sets every one of those
 * fields back to null. SmartRecommendCardView.init reaches it through ButterKnife.inject(this)
 * after inflating its layout, so every id here must be in that layout.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SmartRecommendCardView$$ViewInjector<T extends com.cn21.ecloud.ui.widget.SmartRecommendCardView> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup.
		View view;
		view = finder.findRequiredView(source, R.id.recommend_card_notice_person, "field 'recommendCardNoticePerson'");
		// The cast type comes from the field's declared type, ImageView here.
		target.recommendCardNoticePerson = finder.castView(view, R.id.recommend_card_notice_person, "field 'recommendCardNoticePerson'");
		view = finder.findRequiredView(source, R.id.recommend_card_notice_home, "field 'recommendCardNoticeHome'");
		target.recommendCardNoticeHome = finder.castView(view, R.id.recommend_card_notice_home, "field 'recommendCardNoticeHome'");
		view = finder.findRequiredView(source, R.id.album_content_layout, "field 'contentLayout'");
		target.contentLayout = finder.castView(view, R.id.album_content_layout, "field 'contentLayout'");
		view = finder.findRequiredView(source, R.id.album_cover, "field 'coverView'");
		target.coverView = finder.castView(view, R.id.album_cover, "field 'coverView'");
		view = finder.findRequiredView(source, R.id.album_name, "field 'albumName'");
		target.albumName = finder.castView(view, R.id.album_name, "field 'albumName'");
		view = finder.findRequiredView(source, R.id.album_date, "field 'albumDate'");
		target.albumDate = finder.castView(view, R.id.album_date, "field 'albumDate'");
		view = finder.findRequiredView(source, R.id.album_file_count, "field 'albumFileCount'");
		target.albumFileCount = finder.castView(view, R.id.album_file_count, "field 'albumFileCount'");
		view = finder.findRequiredView(source, R.id.album_file_count_layout, "field 'albumFileCountLayout'");
		target.albumFileCountLayout = finder.castView(view, R.id.album_file_count_layout, "field 'albumFileCountLayout'");
		// This field is a CardView, so a view of another type under this id fails at the cast.
		view = finder.findRequiredView(source, R.id.item_cardview, "field 'mCardView'");
		target.mCardView = finder.castView(view, R.id.item_cardview, "field 'mCardView'");
		view = finder.findRequiredView(source, R.id.recommend_home_memory_tag, "field 'homeMemoryTag'");
		target.homeMemoryTag = finder.castView(view, R.id.recommend_home_memory_tag, "field 'homeMemoryTag'");
	}

	/**
	 * After reset the card holds no view references until inject runs again.
	 */
	@Override public void reset(T target) {
		target.recommendCardNoticePerson = null;
		target.recommendCardNoticeHome = null;
		target.contentLayout = null;
		target.coverView = null;
		target.albumName = null;
		target.albumDate = null;
		target.albumFileCount = null;
		target.albumFileCountLayout = null;
		target.mCardView = null;
		target.homeMemoryTag = null;
	}
}
