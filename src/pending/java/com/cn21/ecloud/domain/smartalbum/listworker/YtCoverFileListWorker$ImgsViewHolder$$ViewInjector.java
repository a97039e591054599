/*
 * Binds the views of one three-slot cover row to the fields of a
 * YtCoverFileListWorker.ImgsViewHolder, following the ButterKnife injector contract. inject
 * resolves each field from the source by its resource id and casts it to the field's declared
 * type. reset sets the same twenty-one fields back to null. The field names and ids here must stay
 * in step with the @InjectView annotations on the holder and with the ids in the row layout,
 * because the holder's constructor runs this binding through ButterKnife.inject.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Generic over the holder type so a subclass of ImgsViewHolder can reuse the same binding. The
 * fields are written directly, so they cannot be private in the holder.
 */
public class YtCoverFileListWorker$ImgsViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.smartalbum.listworker.YtCoverFileListWorker.ImgsViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Each field takes two steps. findRequiredView looks the id up in source and fails with the
     * quoted field description when the view is absent. castView then checks the view against the
     * field's type. A layout change that drops or retypes one of these ids therefore fails when
     * the row is created, not later during binding.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each assignment only passes it on to the cast.
        View view;
        // The three cover containers, whose width and left margin createView sets per slot.
        view = finder.findRequiredView(source, R.id.yt_img1_cover1, "field 'rlLocImgs1'");
        target.rlLocImgs1 = (RelativeLayout) finder.castView(view, R.id.yt_img1_cover1, "field 'rlLocImgs1'");

        view = finder.findRequiredView(source, R.id.yt_img1_cover2, "field 'rlLocImgs2'");
        target.rlLocImgs2 = (RelativeLayout) finder.castView(view, R.id.yt_img1_cover2, "field 'rlLocImgs2'");

        view = finder.findRequiredView(source, R.id.yt_img1_cover3, "field 'rlLocImgs3'");
        target.rlLocImgs3 = (RelativeLayout) finder.castView(view, R.id.yt_img1_cover3, "field 'rlLocImgs3'");

        // The thumbnail images; these are the only views the worker's hit test measures on screen.
        view = finder.findRequiredView(source, R.id.yt_img1_src, "field 'showImg1'");
        target.showImg1 = (ImageView) finder.castView(view, R.id.yt_img1_src, "field 'showImg1'");

        view = finder.findRequiredView(source, R.id.yt_img2_src, "field 'showImg2'");
        target.showImg2 = (ImageView) finder.castView(view, R.id.yt_img2_src, "field 'showImg2'");

        view = finder.findRequiredView(source, R.id.yt_img3_src, "field 'showImg3'");
        target.showImg3 = (ImageView) finder.castView(view, R.id.yt_img3_src, "field 'showImg3'");

        view = finder.findRequiredView(source, R.id.yt_img1_text, "field 'textImg1'");
        target.textImg1 = (TextView) finder.castView(view, R.id.yt_img1_text, "field 'textImg1'");

        view = finder.findRequiredView(source, R.id.yt_img2_text, "field 'textImg2'");
        target.textImg2 = (TextView) finder.castView(view, R.id.yt_img2_text, "field 'textImg2'");

        view = finder.findRequiredView(source, R.id.yt_img3_text, "field 'textImg3'");
        target.textImg3 = (TextView) finder.castView(view, R.id.yt_img3_text, "field 'textImg3'");

        view = finder.findRequiredView(source, R.id.yt_img1_text_size, "field 'textSize1'");
        target.textSize1 = (TextView) finder.castView(view, R.id.yt_img1_text_size, "field 'textSize1'");

        view = finder.findRequiredView(source, R.id.yt_img2_text_size, "field 'textSize2'");
        target.textSize2 = (TextView) finder.castView(view, R.id.yt_img2_text_size, "field 'textSize2'");

        view = finder.findRequiredView(source, R.id.yt_img3_text_size, "field 'textSize3'");
        target.textSize3 = (TextView) finder.castView(view, R.id.yt_img3_text_size, "field 'textSize3'");

        view = finder.findRequiredView(source, R.id.yt_img1_text_name, "field 'textName1'");
        target.textName1 = (TextView) finder.castView(view, R.id.yt_img1_text_name, "field 'textName1'");

        view = finder.findRequiredView(source, R.id.yt_img2_text_name, "field 'textName2'");
        target.textName2 = (TextView) finder.castView(view, R.id.yt_img2_text_name, "field 'textName2'");

        view = finder.findRequiredView(source, R.id.yt_img3_text_name, "field 'textName3'");
        target.textName3 = (TextView) finder.castView(view, R.id.yt_img3_text_name, "field 'textName3'");

        // Detail blocks, shown instead of the plain text label when the worker is in detail mode.
        view = finder.findRequiredView(source, R.id.yt_img1_detail, "field 'imgDetail1'");
        target.imgDetail1 = (RelativeLayout) finder.castView(view, R.id.yt_img1_detail, "field 'imgDetail1'");

        view = finder.findRequiredView(source, R.id.yt_img2_detail, "field 'imgDetail2'");
        target.imgDetail2 = (RelativeLayout) finder.castView(view, R.id.yt_img2_detail, "field 'imgDetail2'");

        view = finder.findRequiredView(source, R.id.yt_img3_detail, "field 'imgDetail3'");
        target.imgDetail3 = (RelativeLayout) finder.castView(view, R.id.yt_img3_detail, "field 'imgDetail3'");

        // Selection markers, made visible and set selected per cover while the selector is in
        // select mode.
        view = finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'");
        target.backUpImg1 = (ImageView) finder.castView(view, R.id.backupedImageView1, "field 'backUpImg1'");

        view = finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'");
        target.backUpImg2 = (ImageView) finder.castView(view, R.id.backupedImageView2, "field 'backUpImg2'");

        view = finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'");
        target.backUpImg3 = (ImageView) finder.castView(view, R.id.backupedImageView3, "field 'backUpImg3'");
    }

    @Override
    public void reset(T target) {
        target.rlLocImgs1 = null;
        target.rlLocImgs2 = null;
        target.rlLocImgs3 = null;
        target.showImg1 = null;
        target.showImg2 = null;
        target.showImg3 = null;
        target.textImg1 = null;
        target.textImg2 = null;
        target.textImg3 = null;
        target.textSize1 = null;
        target.textSize2 = null;
        target.textSize3 = null;
        target.textName1 = null;
        target.textName2 = null;
        target.textName3 = null;
        target.imgDetail1 = null;
        target.imgDetail2 = null;
        target.imgDetail3 = null;
        target.backUpImg1 = null;
        target.backUpImg2 = null;
        target.backUpImg3 = null;
    }
}
