/*
 * Binds the twelve view fields of a MemoryAlbumChooseListWorker.ImgsViewHolder to views found by
 * resource id in a source object, and clears them again. ButterKnife calls inject with a Finder
 * that knows how to search the given source, such as a View or an Activity, and may later call
 * reset to drop the references. The fields form four numbered slots: each slot has a
 * RelativeLayout container, a showImg ImageView and a backUpImg ImageView, and the same index is
 * used across all three groups.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MemoryAlbumChooseListWorker$ImgsViewHolder$$ViewInjector<T extends com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumChooseListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. findRequiredView throws if source has no view with the id, and
   * castView throws if the view is not of the field's type. Both messages quote the field name, so
   * the layout must hold all twelve ids with matching widget types.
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
  }

  /**
   * Sets each field that inject assigned back to null so the holder stops referencing the views.
   * It looks nothing up and touches only these twelve fields.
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
  }
}
