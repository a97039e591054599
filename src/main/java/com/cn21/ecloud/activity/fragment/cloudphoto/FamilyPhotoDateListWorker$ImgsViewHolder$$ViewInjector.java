/*
 * Binds the twelve child views of a four-slot photo row to the fields of a
 * FamilyPhotoDateListWorker.ImgsViewHolder, and reset clears them again. Each slot from 1 to 4
 * gets an rlLocImgs, a showImg and a backUpImg view, looked up by id in the source given to
 * inject. The fields are only filled between inject and reset.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyPhotoDateListWorker$ImgsViewHolder$$ViewInjector<T extends FamilyPhotoDateListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so a layout without one of these ids makes inject fail at
     * that field rather than leave it null. castView then casts the view to the field's declared
     * type, and the quoted field text names the field in either error.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The digit in each field name matches the digit in its id, so the row layout must contain
        // all four slots.
        target.rlLocImgs1 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"), R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
        target.rlLocImgs2 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"), R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
        target.rlLocImgs3 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"), R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
        target.rlLocImgs4 = finder.castView((View) finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'"), R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
        target.showImg1 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"), R.id.loc_show_img1, "field 'showImg1'");
        target.showImg2 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"), R.id.loc_show_img2, "field 'showImg2'");
        target.showImg3 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"), R.id.loc_show_img3, "field 'showImg3'");
        target.showImg4 = finder.castView((View) finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'"), R.id.loc_show_img4, "field 'showImg4'");
        target.backUpImg1 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"), R.id.backupedImageView1, "field 'backUpImg1'");
        target.backUpImg2 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"), R.id.backupedImageView2, "field 'backUpImg2'");
        target.backUpImg3 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"), R.id.backupedImageView3, "field 'backUpImg3'");
        target.backUpImg4 = finder.castView((View) finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'"), R.id.backupedImageView4, "field 'backUpImg4'");
    }

    /**
     * Nulls every field that inject set, so the holder stops referring to the row's views. A field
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
