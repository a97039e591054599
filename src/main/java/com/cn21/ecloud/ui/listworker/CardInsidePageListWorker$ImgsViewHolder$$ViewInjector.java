/*
 * Binds twelve view fields of CardInsidePageListWorker.ImgsViewHolder to views found by id in a
 * source, and clears them again. inject handles three numbered slots in four groups (rlLocImgs,
 * showImg, backUpImg, liveImg), each with findRequiredView then castView. reset nulls the same
 * twelve fields.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * The type parameter lets the injector accept ImgsViewHolder or a subclass of it as target.
 */
public class CardInsidePageListWorker$ImgsViewHolder$$ViewInjector<T extends CardInsidePageListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // As in the Album injector, a missing id or a view of the wrong type throws here, with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs1 = finder.castView(view, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs2 = finder.castView(view, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.rlLocImgs3 = finder.castView(view, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    view = finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'");
    target.showImg1 = finder.castView(view, R.id.loc_show_img1, "field 'showImg1'");
    view = finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'");
    target.showImg2 = finder.castView(view, R.id.loc_show_img2, "field 'showImg2'");
    view = finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'");
    target.showImg3 = finder.castView(view, R.id.loc_show_img3, "field 'showImg3'");
    // backUpImg1 to backUpImg3 use backupedImageView ids; each id appears in both the lookup and
    // the cast call.
    view = finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg1 = finder.castView(view, R.id.backupedImageView1, "field 'backUpImg1'");
    view = finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg2 = finder.castView(view, R.id.backupedImageView2, "field 'backUpImg2'");
    view = finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg3 = finder.castView(view, R.id.backupedImageView3, "field 'backUpImg3'");
    // liveImg fields bind to liveImageView ids, where the Album injector uses live_show_img ids
    // for the same field names.
    view = finder.findRequiredView(source, R.id.liveImageView1, "field 'liveImg1'");
    target.liveImg1 = finder.castView(view, R.id.liveImageView1, "field 'liveImg1'");
    view = finder.findRequiredView(source, R.id.liveImageView2, "field 'liveImg2'");
    target.liveImg2 = finder.castView(view, R.id.liveImageView2, "field 'liveImg2'");
    view = finder.findRequiredView(source, R.id.liveImageView3, "field 'liveImg3'");
    target.liveImg3 = finder.castView(view, R.id.liveImageView3, "field 'liveImg3'");
  }

  /**
   * Clears every field that inject set, so the holder keeps no view references; the two lists must
   * stay in step.
   */
  @Override public void reset(T target) {
    target.rlLocImgs1 = null;
    target.rlLocImgs2 = null;
    target.rlLocImgs3 = null;
    target.showImg1 = null;
    target.showImg2 = null;
    target.showImg3 = null;
    target.backUpImg1 = null;
    target.backUpImg2 = null;
    target.backUpImg3 = null;
    target.liveImg1 = null;
    target.liveImg2 = null;
    target.liveImg3 = null;
  }
}
