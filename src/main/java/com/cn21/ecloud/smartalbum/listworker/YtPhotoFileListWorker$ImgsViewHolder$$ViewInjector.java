/*
 * Binds the twelve view fields of an ImgsViewHolder to views found in a source by resource id, and
 * clears them again. ButterKnife calls inject when binding and reset when unbinding. inject fills
 * four RelativeLayout fields and eight ImageView fields, one lookup per field. reset sets the same
 * twelve fields back to null.
 */
package com.cn21.ecloud.smartalbum.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YtPhotoFileListWorker$ImgsViewHolder$$ViewInjector<T extends YtPhotoFileListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up with findRequiredView, which fails with the quoted field description
   * if the id is absent from source. castView then converts the view to the field's type and
   * reports the same description if the type does not match. The layout must therefore contain all
   * twelve ids, each with a compatible view class.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlLocImgs1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"), R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"), R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs3 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"), R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.rlLocImgs4 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'"), R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    target.showImg1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"), R.id.loc_show_img1, "field 'showImg1'");
    target.showImg2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"), R.id.loc_show_img2, "field 'showImg2'");
    target.showImg3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"), R.id.loc_show_img3, "field 'showImg3'");
    target.showImg4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'"), R.id.loc_show_img4, "field 'showImg4'");
    target.backUpImg1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"), R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"), R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"), R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'"), R.id.backupedImageView4, "field 'backUpImg4'");
  }

  /**
   * Drops every reference set by inject so the holder keeps no views after unbinding. Any field
   * added to inject needs a matching line here.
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
  }
}
