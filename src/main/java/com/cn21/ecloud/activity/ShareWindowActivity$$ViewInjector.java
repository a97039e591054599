/*
 * Copies the share window's views into fields of the target activity: inject looks each view up by
 * resource id through the ButterKnife finder and casts it to the field's type, and reset sets the
 * same six fields back to null.
 */
package com.cn21.ecloud.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareWindowActivity$$ViewInjector<T extends ShareWindowActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails rather than returning null when the id is absent, and the quoted
		// text names the field in that failure; each lookup is followed by a cast into the field
		// it describes.
		view = finder.findRequiredView(source, R.id.share_other_bg, "field 'blank'");
		target.blank = finder.castView(view, R.id.share_other_bg, "field 'blank'");
		view = finder.findRequiredView(source, R.id.tv_cancel, "field 'cancel'");
		target.cancel = finder.castView(view, R.id.tv_cancel, "field 'cancel'");
		view = finder.findRequiredView(source, R.id.share_viewpager, "field 'shareMenu'");
		target.shareMenu = finder.castView(view, R.id.share_viewpager, "field 'shareMenu'");
		view = finder.findRequiredView(source, R.id.dots_layout, "field 'dotslayout'");
		target.dotslayout = finder.castView(view, R.id.dots_layout, "field 'dotslayout'");
		view = finder.findRequiredView(source, R.id.img_dots0, "field 'dots0'");
		target.dots0 = finder.castView(view, R.id.img_dots0, "field 'dots0'");
		view = finder.findRequiredView(source, R.id.img_dots1, "field 'dots1'");
		target.dots1 = finder.castView(view, R.id.img_dots1, "field 'dots1'");
	}

	/**
	 * Clearing the fields drops the activity's references to the bound views.
	 */
	@Override public void reset(T target) {
		target.blank = null;
		target.cancel = null;
		target.shareMenu = null;
		target.dotslayout = null;
		target.dots0 = null;
		target.dots1 = null;
	}
}
