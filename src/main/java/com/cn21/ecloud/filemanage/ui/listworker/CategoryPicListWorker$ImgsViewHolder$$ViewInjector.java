/*
 * Binds the twelve views of one four-column picture row into an ImgsViewHolder: for each column, a
 * cell layout, a thumbnail image and an overlay image. inject finds each view by id in the source,
 * fails when any is absent, casts it to the field type and assigns it; reset sets all twelve
 * fields back to null. The rest of the program reaches these views by column index 0–3.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CategoryPicListWorker$ImgsViewHolder$$ViewInjector<T extends CategoryPicListWorker.ImgsViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The cell containers come first; the line renderer later resizes each of these layouts to
        // the square thumbnail size.
        view = finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
        target.rlLocImgs1 = finder.castView(view, R.id.rl_loc_imgs1, "field 'rlLocImgs1'");

        view = finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
        target.rlLocImgs2 = finder.castView(view, R.id.rl_loc_imgs2, "field 'rlLocImgs2'");

        view = finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
        target.rlLocImgs3 = finder.castView(view, R.id.rl_loc_imgs3, "field 'rlLocImgs3'");

        view = finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
        target.rlLocImgs4 = finder.castView(view, R.id.rl_loc_imgs4, "field 'rlLocImgs4'");

        // Thumbnail views, one per column; the renderer loads each file's picture into the view
        // that matches the file's position in its line.
        view = finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'");
        target.showImg1 = finder.castView(view, R.id.loc_show_img1, "field 'showImg1'");
        
        view = finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'");
        target.showImg2 = finder.castView(view, R.id.loc_show_img2, "field 'showImg2'");

        view = finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'");
        target.showImg3 = finder.castView(view, R.id.loc_show_img3, "field 'showImg3'");
        
        view = finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'");
        target.showImg4 = finder.castView(view, R.id.loc_show_img4, "field 'showImg4'");

        // Overlay images, one per column, which the renderer shows only in selection mode; their
        // selected state marks whether that column's file is checked.
        view = finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'");
        target.backUpImg1 = finder.castView(view, R.id.backupedImageView1, "field 'backUpImg1'");

        view = finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'");
        target.backUpImg2 = finder.castView(view, R.id.backupedImageView2, "field 'backUpImg2'");

        view = finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'");
        target.backUpImg3 = finder.castView(view, R.id.backupedImageView3, "field 'backUpImg3'");

        view = finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'");
        target.backUpImg4 = finder.castView(view, R.id.backupedImageView4, "field 'backUpImg4'");
    }

    @Override
    public void reset(T target) {
        // Only the injected fields are cleared; imagesLine and loadTargets are never set by inject
        // and are left as they are.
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
