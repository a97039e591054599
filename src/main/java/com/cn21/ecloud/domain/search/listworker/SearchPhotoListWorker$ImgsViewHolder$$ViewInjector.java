/*
 * Binds sixteen views of a photo row to SearchPhotoListWorker.ImgsViewHolder: four slots, numbered
 * 1 to 4, each with a RelativeLayout container, a show image, a backUp image and a live image.
 * Every lookup is required, so a missing id or a wrong view type raises an error naming the field.
 * reset clears all sixteen fields.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SearchPhotoListWorker$ImgsViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.search.listworker.SearchPhotoListWorker.ImgsViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * Fields are grouped by kind rather than by slot, but the numeric suffix ties each view to its
   * slot. For example, rlLocImgs2, showImg2, backUpImg2 and liveImg2 all come from the second
   * slot's ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The four containers are looked up by the rl_loc_imgs ids.
    target.rlLocImgs1 = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"), R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs2 = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"), R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs3 = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"), R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.rlLocImgs4 = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'"), R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    // The main images come from the loc_show_img ids, one per slot.
    target.showImg1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"), R.id.loc_show_img1, "field 'showImg1'");
    target.showImg2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"), R.id.loc_show_img2, "field 'showImg2'");
    target.showImg3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"), R.id.loc_show_img3, "field 'showImg3'");
    target.showImg4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'"), R.id.loc_show_img4, "field 'showImg4'");
    // The backUp images use the backupedImageView ids, whose naming differs from the other groups.
    target.backUpImg1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"), R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"), R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"), R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'"), R.id.backupedImageView4, "field 'backUpImg4'");
    // The live images come from the live_show_img ids.
    target.liveImg1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.live_show_img1, "field 'liveImg1'"), R.id.live_show_img1, "field 'liveImg1'");
    target.liveImg2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.live_show_img2, "field 'liveImg2'"), R.id.live_show_img2, "field 'liveImg2'");
    target.liveImg3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.live_show_img3, "field 'liveImg3'"), R.id.live_show_img3, "field 'liveImg3'");
    target.liveImg4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.live_show_img4, "field 'liveImg4'"), R.id.live_show_img4, "field 'liveImg4'");
  }

  /**
   * Nulls every field set by inject, in the same grouped order, so no slot's views stay referenced
   * after reset.
   */
  @Override public void reset(T target) {
    target.rlLocImgs1 = null;
    target.rlLocImgs2 = null;
    target.rlLocImgs3 = null;
    target.rlLocImgs4 = null;
    target.showImg1 = null;
    target.showImg2 = null;
    target.showImg3 = null;
    target.showImg4 = null;
    target.backUpImg1 = null;
    target.backUpImg2 = null;
    target.backUpImg3 = null;
    target.backUpImg4 = null;
    target.liveImg1 = null;
    target.liveImg2 = null;
    target.liveImg3 = null;
    target.liveImg4 = null;
  }
}
