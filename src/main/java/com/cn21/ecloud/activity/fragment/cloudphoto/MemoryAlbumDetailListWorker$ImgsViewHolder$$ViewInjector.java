/*
 * Binds sixteen view fields of a MemoryAlbumDetailListWorker.ImgsViewHolder to views found by id
 * in a source, and reset nulls them. The fields form four numbered slots. Each slot has a
 * RelativeLayout container plus three ImageViews: showImg, backUpImg and liveImg. The container,
 * showImg and backUpImg ids are the same ones the MemoryAlbumChooseListWorker ImgsViewHolder
 * binding uses; the liveImageView ids appear only here.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MemoryAlbumDetailListWorker$ImgsViewHolder$$ViewInjector<T extends com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumDetailListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order and stop at the first failure. findRequiredView throws when source
   * lacks the id, and castView throws when the view is not the field's type; each names the field.
   * Fields assigned before the failure keep their views, so a layout used for this holder must
   * carry all sixteen ids, including liveImageView1 to liveImageView4.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlLocImgs1 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"), R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs2 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"), R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs3 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"), R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.rlLocImgs4 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'"), R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    target.showImg1 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"), R.id.loc_show_img1, "field 'showImg1'");
    target.showImg2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"), R.id.loc_show_img2, "field 'showImg2'");
    target.showImg3 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"), R.id.loc_show_img3, "field 'showImg3'");
    target.showImg4 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'"), R.id.loc_show_img4, "field 'showImg4'");
    target.backUpImg1 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"), R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"), R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg3 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"), R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg4 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'"), R.id.backupedImageView4, "field 'backUpImg4'");
    // The liveImg fields are the only ones absent from the choose-list binding. A layout without
    // these four ids can still bind that holder but makes this one throw here.
    target.liveImg1 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView1, "field 'liveImg1'"), R.id.liveImageView1, "field 'liveImg1'");
    target.liveImg2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView2, "field 'liveImg2'"), R.id.liveImageView2, "field 'liveImg2'");
    target.liveImg3 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView3, "field 'liveImg3'"), R.id.liveImageView3, "field 'liveImg3'");
    target.liveImg4 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView4, "field 'liveImg4'"), R.id.liveImageView4, "field 'liveImg4'");
  }

  /**
   * Mirrors inject field for field. A field added to inject must also be nulled here, or reset
   * leaves that view referenced.
   */
  @Override
  public void reset(T target) {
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
