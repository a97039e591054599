/*
 * Binds the twelve child views of a three-slot album row to the fields of an
 * IrAlbumPageInsideListWorker.ImgsViewHolder, and reset releases them. Each slot from 1 to 3 gets
 * an rlLocImgs, a showImg, a backUpImg and a liveImg view, looked up by id in the source. This
 * holder reuses the same rl_loc_imgs, loc_show_img and backupedImageView ids as the family
 * date-list row but stops at slot 3 and adds the liveImageView ids.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class IrAlbumPageInsideListWorker$ImgsViewHolder$$ViewInjector<T extends IrAlbumPageInsideListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every view is required: findRequiredView fails on the first id the layout lacks. castView
     * then casts the view to the field's declared type, and the quoted field text identifies which
     * binding broke.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.rlLocImgs1 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"), R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
        target.rlLocImgs2 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"), R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
        target.rlLocImgs3 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"), R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
        target.showImg1 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"), R.id.loc_show_img1, "field 'showImg1'");
        target.showImg2 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"), R.id.loc_show_img2, "field 'showImg2'");
        target.showImg3 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"), R.id.loc_show_img3, "field 'showImg3'");
        target.backUpImg1 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"), R.id.backupedImageView1, "field 'backUpImg1'");
        target.backUpImg2 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"), R.id.backupedImageView2, "field 'backUpImg2'");
        target.backUpImg3 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"), R.id.backupedImageView3, "field 'backUpImg3'");
        // The liveImg views are bound after the other three groups, again one for each slot from 1
        // to 3.
        target.liveImg1 = finder.castView((View) finder.findRequiredView(source, R.id.liveImageView1, "field 'liveImg1'"), R.id.liveImageView1, "field 'liveImg1'");
        target.liveImg2 = finder.castView((View) finder.findRequiredView(source, R.id.liveImageView2, "field 'liveImg2'"), R.id.liveImageView2, "field 'liveImg2'");
        target.liveImg3 = finder.castView((View) finder.findRequiredView(source, R.id.liveImageView3, "field 'liveImg3'"), R.id.liveImageView3, "field 'liveImg3'");
    }

    /**
     * Nulls each of the twelve fields that inject set, so the holder no longer references the
     * row's views. Any field added to inject needs a matching line here.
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
