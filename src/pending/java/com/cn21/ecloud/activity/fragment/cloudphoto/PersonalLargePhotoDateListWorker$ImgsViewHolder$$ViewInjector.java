/*
 * Binds twelve view fields of a PersonalLargePhotoDateListWorker.ImgsViewHolder and clears them on
 * reset. The fields form three numbered slots rather than four. Each slot has a RelativeLayout
 * container and three ImageViews: showImg, backUpImg and liveImg. The ids are the same as slots 1
 * to 3 in the MemoryAlbumDetailListWorker ImgsViewHolder binding.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class PersonalLargePhotoDateListWorker$ImgsViewHolder$$ViewInjector<T extends com.cn21.ecloud.activity.fragment.cloudphoto.PersonalLargePhotoDateListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup throws, naming the field, if the id is absent from source or the view is
   * not the field's type. Fields assigned before the failing one stay set. No id ending in 4 is
   * looked up, so a layout carrying a fourth slot still binds, and that slot's views are not
   * referenced by this holder.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlLocImgs1 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"), R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs2 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"), R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs3 = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"), R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.showImg1 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"), R.id.loc_show_img1, "field 'showImg1'");
    target.showImg2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"), R.id.loc_show_img2, "field 'showImg2'");
    target.showImg3 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"), R.id.loc_show_img3, "field 'showImg3'");
    target.backUpImg1 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"), R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"), R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg3 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"), R.id.backupedImageView3, "field 'backUpImg3'");
    target.liveImg1 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView1, "field 'liveImg1'"), R.id.liveImageView1, "field 'liveImg1'");
    target.liveImg2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView2, "field 'liveImg2'"), R.id.liveImageView2, "field 'liveImg2'");
    target.liveImg3 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.liveImageView3, "field 'liveImg3'"), R.id.liveImageView3, "field 'liveImg3'");
  }

  /**
   * Nulls exactly the twelve fields inject sets, in the same order. It needs no Finder and does no
   * lookups, so it still runs even if inject threw partway.
   */
  @Override
  public void reset(T target) {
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
