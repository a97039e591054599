/*
 * Connects the 21 views of one calendar week row to an image-row holder: seven cell containers,
 * seven cover image views and seven day-number text views, one of each per weekday column. inject
 * looks up every view by id in the source and casts it to the holder's field type, and reset sets
 * the same 21 fields back to null. The holder's column getters read these fields, so inject must
 * run before any of them is used.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * The type bound ties this injector to ImgsViewHolder, whose fields it writes directly, so those
 * fields cannot be private.
 */
public class MonthViewDateListWorker$ImgsViewHolder$$ViewInjector<T extends MonthViewDateListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup, and the description string passed along names the
   * target field for the finder's messages.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Containers with suffixes 1 to 7 become columns 0 to 6 in getDayRlyt; each is required, so a
    // layout lacking any of these ids fails here instead of later with a null column.
    view = finder.findRequiredView(source, R.id.day_rlyt1, "field 'dayRlyt1'");
    target.dayRlyt1 = finder.castView(view, R.id.day_rlyt1, "field 'dayRlyt1'");
    view = finder.findRequiredView(source, R.id.day_rlyt2, "field 'dayRlyt2'");
    target.dayRlyt2 = finder.castView(view, R.id.day_rlyt2, "field 'dayRlyt2'");
    view = finder.findRequiredView(source, R.id.day_rlyt3, "field 'dayRlyt3'");
    target.dayRlyt3 = finder.castView(view, R.id.day_rlyt3, "field 'dayRlyt3'");
    view = finder.findRequiredView(source, R.id.day_rlyt4, "field 'dayRlyt4'");
    target.dayRlyt4 = finder.castView(view, R.id.day_rlyt4, "field 'dayRlyt4'");
    view = finder.findRequiredView(source, R.id.day_rlyt5, "field 'dayRlyt5'");
    target.dayRlyt5 = finder.castView(view, R.id.day_rlyt5, "field 'dayRlyt5'");
    view = finder.findRequiredView(source, R.id.day_rlyt6, "field 'dayRlyt6'");
    target.dayRlyt6 = finder.castView(view, R.id.day_rlyt6, "field 'dayRlyt6'");
    view = finder.findRequiredView(source, R.id.day_rlyt7, "field 'dayRlyt7'");
    target.dayRlyt7 = finder.castView(view, R.id.day_rlyt7, "field 'dayRlyt7'");
    // Image views follow the same suffix-to-column order and are read back through getShowImg when
    // covers and backgrounds are applied.
    view = finder.findRequiredView(source, R.id.day_show_img1, "field 'showImg1'");
    target.showImg1 = finder.castView(view, R.id.day_show_img1, "field 'showImg1'");
    view = finder.findRequiredView(source, R.id.day_show_img2, "field 'showImg2'");
    target.showImg2 = finder.castView(view, R.id.day_show_img2, "field 'showImg2'");
    view = finder.findRequiredView(source, R.id.day_show_img3, "field 'showImg3'");
    target.showImg3 = finder.castView(view, R.id.day_show_img3, "field 'showImg3'");
    view = finder.findRequiredView(source, R.id.day_show_img4, "field 'showImg4'");
    target.showImg4 = finder.castView(view, R.id.day_show_img4, "field 'showImg4'");
    view = finder.findRequiredView(source, R.id.day_show_img5, "field 'showImg5'");
    target.showImg5 = finder.castView(view, R.id.day_show_img5, "field 'showImg5'");
    view = finder.findRequiredView(source, R.id.day_show_img6, "field 'showImg6'");
    target.showImg6 = finder.castView(view, R.id.day_show_img6, "field 'showImg6'");
    view = finder.findRequiredView(source, R.id.day_show_img7, "field 'showImg7'");
    target.showImg7 = finder.castView(view, R.id.day_show_img7, "field 'showImg7'");
    // Day-number text views, read back through getDayTxt, again in the same column order.
    view = finder.findRequiredView(source, R.id.day_txt1, "field 'dayTxt1'");
    target.dayTxt1 = finder.castView(view, R.id.day_txt1, "field 'dayTxt1'");
    view = finder.findRequiredView(source, R.id.day_txt2, "field 'dayTxt2'");
    target.dayTxt2 = finder.castView(view, R.id.day_txt2, "field 'dayTxt2'");
    view = finder.findRequiredView(source, R.id.day_txt3, "field 'dayTxt3'");
    target.dayTxt3 = finder.castView(view, R.id.day_txt3, "field 'dayTxt3'");
    view = finder.findRequiredView(source, R.id.day_txt4, "field 'dayTxt4'");
    target.dayTxt4 = finder.castView(view, R.id.day_txt4, "field 'dayTxt4'");
    view = finder.findRequiredView(source, R.id.day_txt5, "field 'dayTxt5'");
    target.dayTxt5 = finder.castView(view, R.id.day_txt5, "field 'dayTxt5'");
    view = finder.findRequiredView(source, R.id.day_txt6, "field 'dayTxt6'");
    target.dayTxt6 = finder.castView(view, R.id.day_txt6, "field 'dayTxt6'");
    view = finder.findRequiredView(source, R.id.day_txt7, "field 'dayTxt7'");
    target.dayTxt7 = finder.castView(view, R.id.day_txt7, "field 'dayTxt7'");
  }

  /**
   * Drops all 21 view references, so after a reset the holder no longer points at the row's views.
   */
  @Override public void reset(T target) {
    target.dayRlyt1 = null;
    target.dayRlyt2 = null;
    target.dayRlyt3 = null;
    target.dayRlyt4 = null;
    target.dayRlyt5 = null;
    target.dayRlyt6 = null;
    target.dayRlyt7 = null;
    target.showImg1 = null;
    target.showImg2 = null;
    target.showImg3 = null;
    target.showImg4 = null;
    target.showImg5 = null;
    target.showImg6 = null;
    target.showImg7 = null;
    target.dayTxt1 = null;
    target.dayTxt2 = null;
    target.dayTxt3 = null;
    target.dayTxt4 = null;
    target.dayTxt5 = null;
    target.dayTxt6 = null;
    target.dayTxt7 = null;
  }
}
