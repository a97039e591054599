/*
 * Fills the grid row holder's eighteen view fields from an inflated row layout, and clears them
 * again. inject runs when the holder's constructor calls ButterKnife.inject, which finds this
 * class from the holder's class name plus the "$$ViewInjector" suffix. Each field is set by
 * looking up its view by resource id in the source and casting it to the field's declared type. If
 * a layout lacks one of these ids, the holder constructor throws instead of leaving a field null.
 * reset undoes every assignment.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyImageview;

/**
 * Injector for com.cn21.ecloud.filemanage.ui.listworker.CloudFileGridWorker$ImgsViewHolder<T extends com.cn21.ecloud.filemanage.ui.listworker.CloudFileGridWorker.ImgsViewHolder> class
 */
public class CloudFileGridWorker$ImgsViewHolder$$ViewInjector<T extends CloudFileGridWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Follows the holder getters' three-column order: ids ending in 1, 2 and 3 feed cells 0, 1 and
   * 2. The quoted description appears only in the exception raised when a view is missing or has
   * the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'");
    target.backUpImg1 = finder.castView(view, R.id.backupedImageView1, "field 'backUpImg1'");
    view = finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'");
    target.backUpImg2 = finder.castView(view, R.id.backupedImageView2, "field 'backUpImg2'");
    view = finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'");
    target.backUpImg3 = finder.castView(view, R.id.backupedImageView3, "field 'backUpImg3'");
    // The first star icon reads the unsuffixed file_collect id, while the second and third use
    // file_collect2 and file_collect3. Any renaming of the layout ids has to keep this asymmetry
    // in step.
    view = finder.findRequiredView(source, R.id.file_collect, "field 'fileCollect1'");
    target.fileCollect1 = finder.castView(view, R.id.file_collect, "field 'fileCollect1'");
    // The name labels come from the loc_show_tv ids even though the fields are called backUpTv;
    // the holder's getBackUpText returns these.
    view = finder.findRequiredView(source, R.id.loc_show_tv1, "field 'backUpTv1'");
    target.backUpTv1 = finder.castView(view, R.id.loc_show_tv1, "field 'backUpTv1'");
    view = finder.findRequiredView(source, R.id.file_collect2, "field 'fileCollect2'");
    target.fileCollect2 = finder.castView(view, R.id.file_collect2, "field 'fileCollect2'");
    view = finder.findRequiredView(source, R.id.loc_show_tv2, "field 'backUpTv2'");
    target.backUpTv2 = finder.castView(view, R.id.loc_show_tv2, "field 'backUpTv2'");
    view = finder.findRequiredView(source, R.id.file_collect3, "field 'fileCollect3'");
    target.fileCollect3 = finder.castView(view, R.id.file_collect3, "field 'fileCollect3'");
    view = finder.findRequiredView(source, R.id.loc_show_tv3, "field 'backUpTv3'");
    target.backUpTv3 = finder.castView(view, R.id.loc_show_tv3, "field 'backUpTv3'");
    // The live-photo and video tag images, one per cell, are shown or hidden by bindView for each
    // file.
    view = finder.findRequiredView(source, R.id.img_live1, "field 'liveImg1'");
    target.liveImg1 = finder.castView(view, R.id.img_live1, "field 'liveImg1'");
    view = finder.findRequiredView(source, R.id.img_live2, "field 'liveImg2'");
    target.liveImg2 = finder.castView(view, R.id.img_live2, "field 'liveImg2'");
    view = finder.findRequiredView(source, R.id.img_live3, "field 'liveImg3'");
    target.liveImg3 = finder.castView(view, R.id.img_live3, "field 'liveImg3'");
  }

  /**
   * Drops the same eighteen references that inject assigned, so a holder kept after its views are
   * discarded no longer holds them. Every holder getter returns null after this.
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
    target.fileCollect1 = null;
    target.backUpTv1 = null;
    target.fileCollect2 = null;
    target.backUpTv2 = null;
    target.fileCollect3 = null;
    target.backUpTv3 = null;
    target.liveImg1 = null;
    target.liveImg2 = null;
    target.liveImg3 = null;
  }
}
