/*
 * Binds sixteen view fields of an image-row holder, in four groups of four slots numbered 1 to 4:
 * rl_loc_imgs, loc_show_img, backupedImageView and live_show_img. inject looks up each view by ID
 * through the ButterKnife finder and casts it to its field type, and reset nulls all sixteen.
 * inject must run on an inflated row before any of these fields is read.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YtPhotoWithLocalFileListWorker$ImgsViewHolder$$ViewInjector<T extends YtPhotoWithLocalFileListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The first twelve bindings match YtPhotoFileListWorker's image holder ID for ID, and the
   * live_show_img group adds four more. This holder's layout needs all sixteen IDs, or inject
   * throws and names the missing field from its quoted description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs1 = finder.castView(view, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs2 = finder.castView(view, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.rlLocImgs3 = finder.castView(view, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    target.rlLocImgs4 = finder.castView(view, R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    view = finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'");
    target.showImg1 = finder.castView(view, R.id.loc_show_img1, "field 'showImg1'");
    view = finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'");
    target.showImg2 = finder.castView(view, R.id.loc_show_img2, "field 'showImg2'");
    view = finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'");
    target.showImg3 = finder.castView(view, R.id.loc_show_img3, "field 'showImg3'");
    view = finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'");
    target.showImg4 = finder.castView(view, R.id.loc_show_img4, "field 'showImg4'");
    view = finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg1 = finder.castView(view, R.id.backupedImageView1, "field 'backUpImg1'");
    view = finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg2 = finder.castView(view, R.id.backupedImageView2, "field 'backUpImg2'");
    view = finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg3 = finder.castView(view, R.id.backupedImageView3, "field 'backUpImg3'");
    view = finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'");
    target.backUpImg4 = finder.castView(view, R.id.backupedImageView4, "field 'backUpImg4'");
    // Slot numbers line up across groups: liveImg2 uses the same suffix as rlLocImgs2, showImg2
    // and backUpImg2, all taken from IDs ending in 2.
    view = finder.findRequiredView(source, R.id.live_show_img1, "field 'liveImg1'");
    target.liveImg1 = finder.castView(view, R.id.live_show_img1, "field 'liveImg1'");
    view = finder.findRequiredView(source, R.id.live_show_img2, "field 'liveImg2'");
    target.liveImg2 = finder.castView(view, R.id.live_show_img2, "field 'liveImg2'");
    view = finder.findRequiredView(source, R.id.live_show_img3, "field 'liveImg3'");
    target.liveImg3 = finder.castView(view, R.id.live_show_img3, "field 'liveImg3'");
    view = finder.findRequiredView(source, R.id.live_show_img4, "field 'liveImg4'");
    target.liveImg4 = finder.castView(view, R.id.live_show_img4, "field 'liveImg4'");
  }

  /**
   * Mirrors inject field for field, including the four live images; adding a binding above without
   * a null here leaves that view referenced after reset.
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
