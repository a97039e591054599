/*
 * Binds the twelve views of one photo row into an ImgsViewHolder: four RelativeLayout containers,
 * four thumbnail ImageViews and four marker ImageViews. Each is found by resource id in the
 * inflated row and stored on its field, and reset nulls them again. ImgsViewHolder's constructor
 * triggers this through ButterKnife.inject. Its getters then index these fields by slot 0 to 3.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * adapter的ViewHolder注解类
 */
public class PersonalPhotoDateListWorker$ImgsViewHolder$$ViewInjector<T extends PersonalPhotoDateListWorker.ImgsViewHolder> implements ButterKnife.Injector<T>
{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // The containers are required here because createView resizes all four right after the holder
    // is built.
    view = finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    target.rlLocImgs1 = finder.castView(view, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    target.rlLocImgs2 = finder.castView(view, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    target.rlLocImgs3 = finder.castView(view, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
    view = finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    target.rlLocImgs4 = finder.castView(view, R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
    // The showImgN numbering from 1 to 4 must match slots 0 to 3 of ImagesLine.files, since
    // hitTestImage and getShowImage rely on that order.
    view = finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'");
    target.showImg1 = finder.castView(view, R.id.loc_show_img1, "field 'showImg1'");
    view = finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'");
    target.showImg2 = finder.castView(view, R.id.loc_show_img2, "field 'showImg2'");
    view = finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'");
    target.showImg3 = finder.castView(view, R.id.loc_show_img3, "field 'showImg3'");
    view = finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'");
    target.showImg4 = finder.castView(view, R.id.loc_show_img4, "field 'showImg4'");
    // These markers are only made visible in selection mode, but they are still required, so the
    // layout must contain all four.
    view = finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg1 = finder.castView(view, R.id.backupedImageView1, "field 'backUpImg1'");
    view = finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg2 = finder.castView(view, R.id.backupedImageView2, "field 'backUpImg2'");
    view = finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg3 = finder.castView(view, R.id.backupedImageView3, "field 'backUpImg3'");
    view = finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'");
    target.backUpImg4 = finder.castView(view, R.id.backupedImageView4, "field 'backUpImg4'");
  }

  @Override public void reset(T target)
  {
    // Clears all twelve fields set by inject.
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
