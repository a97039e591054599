/*
 * Binds the twelve views of one FamilyAlbumGrid row holder by resource id through ButterKnife's
 * Finder: four cell layouts, four image views and four badge views. reset clears them again.
 * ImgsViewHolder's constructor triggers inject, and the fields filled here are the ones the
 * holder's index getters return.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyAlbumGrid$ImgsViewHolder$$ViewInjector<T extends FamilyAlbumGrid.ImgsViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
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
        view = finder.findRequiredView(source, R.id.liveImageView1, "field 'liveImg1'");
        target.liveImg1 = finder.castView(view, R.id.liveImageView1, "field 'liveImg1'");
        view = finder.findRequiredView(source, R.id.liveImageView2, "field 'liveImg2'");
        target.liveImg2  = finder.castView(view, R.id.liveImageView2, "field 'liveImg2'");
        view = finder.findRequiredView(source, R.id.liveImageView3, "field 'liveImg3'");
        target.liveImg3 = finder.castView(view, R.id.liveImageView3, "field 'liveImg3'");
        view = finder.findRequiredView(source, R.id.liveImageView4, "field 'liveImg4'");
        target.liveImg4 = finder.castView(view, R.id.liveImageView4, "field 'liveImg4'");

    }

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
        target.liveImg1 = null;
        target.liveImg2 = null;
        target.liveImg3 = null;
        target.liveImg4 = null;

    }
}
