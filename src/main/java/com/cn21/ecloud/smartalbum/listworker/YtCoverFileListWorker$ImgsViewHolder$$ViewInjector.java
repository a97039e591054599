/*
 * Binds the nine view fields of ImgsViewHolder for the ButterKnife library. inject looks up each
 * view by id in the source, then casts it to its field's type and assigns it. reset sets the same
 * nine fields back to null.
 */
package com.cn21.ecloud.smartalbum.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YtCoverFileListWorker$ImgsViewHolder$$ViewInjector<T extends YtCoverFileListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, T target, Object source) {
		// findRequiredView fails with an error naming the field if the id is absent from the
		// source. castView fails the same way if the view found is not a RelativeLayout.
		target.rlLocImgs1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.yt_img1_cover1, "field 'rlLocImgs1'"), R.id.yt_img1_cover1, "field 'rlLocImgs1'");
		target.rlLocImgs2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.yt_img1_cover2, "field 'rlLocImgs2'"), R.id.yt_img1_cover2, "field 'rlLocImgs2'");
		target.rlLocImgs3 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.yt_img1_cover3, "field 'rlLocImgs3'"), R.id.yt_img1_cover3, "field 'rlLocImgs3'");
		// The three image slots must be ImageViews. The holder exposes them through
		// getImageView(0..2).
		target.showImg1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.yt_img1_src, "field 'showImg1'"), R.id.yt_img1_src, "field 'showImg1'");
		target.showImg2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.yt_img2_src, "field 'showImg2'"), R.id.yt_img2_src, "field 'showImg2'");
		target.showImg3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.yt_img3_src, "field 'showImg3'"), R.id.yt_img3_src, "field 'showImg3'");
		// The three title slots must be TextViews, and getTextView(0..2) returns them in this
		// order.
		target.textImg1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.yt_img1_text, "field 'textImg1'"), R.id.yt_img1_text, "field 'textImg1'");
		target.textImg2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.yt_img2_text, "field 'textImg2'"), R.id.yt_img2_text, "field 'textImg2'");
		target.textImg3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.yt_img3_text, "field 'textImg3'"), R.id.yt_img3_text, "field 'textImg3'");
	}

	/**
	 * Clears every injected reference so the holder no longer points at views after a reset.
	 */
	@Override public void reset(T target) {
		target.rlLocImgs1 = null;
		target.rlLocImgs2 = null;
		target.rlLocImgs3 = null;
		target.showImg1 = null;
		target.showImg2 = null;
		target.showImg3 = null;
		target.textImg1 = null;
		target.textImg2 = null;
		target.textImg3 = null;
	}
}
