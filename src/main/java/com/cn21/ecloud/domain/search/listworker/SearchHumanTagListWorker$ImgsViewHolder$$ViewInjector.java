/*
 * Binds the eighteen view fields of SearchHumanTagListWorker.ImgsViewHolder, three cells of six
 * views each: a cover layout, the thumbnail image, title, size and name text views, and a detail
 * layout. The holder's constructor calls ButterKnife.inject, which finds this class by the
 * holder's class name and passes the inflated row view as the source. reset clears the same
 * fields. The ids used here match the holder's @InjectView annotations, and the holder's index
 * getters rely on every field being set before bindView runs.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SearchHumanTagListWorker$ImgsViewHolder$$ViewInjector<T extends SearchHumanTagListWorker.ImgsViewHolder> implements
        ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The cover layouts use ids of the form yt_img1_cover plus a number, while the other views
        // put the cell number right after yt_img. For the covers, the trailing number gives the
        // slot order.
        target.rlLocImgs1 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_cover1, "field 'rlLocImgs1'"),
                R.id.yt_img1_cover1, "field 'rlLocImgs1'");
        target.rlLocImgs2 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_cover2, "field 'rlLocImgs2'"),
                R.id.yt_img1_cover2, "field 'rlLocImgs2'");
        target.rlLocImgs3 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_cover3, "field 'rlLocImgs3'"),
                R.id.yt_img1_cover3, "field 'rlLocImgs3'");
        target.showImg1 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_src, "field 'showImg1'"),
                R.id.yt_img1_src, "field 'showImg1'");
        target.showImg2 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img2_src, "field 'showImg2'"),
                R.id.yt_img2_src, "field 'showImg2'");
        target.showImg3 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img3_src, "field 'showImg3'"),
                R.id.yt_img3_src, "field 'showImg3'");
        // The title, size and name text views are bound per cell in that order. bindView writes
        // the structure key into the title view and the count into the size view.
        target.textImg1 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_text, "field 'textImg1'"),
                R.id.yt_img1_text, "field 'textImg1'");
        target.textImg2 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img2_text, "field 'textImg2'"),
                R.id.yt_img2_text, "field 'textImg2'");
        target.textImg3 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img3_text, "field 'textImg3'"),
                R.id.yt_img3_text, "field 'textImg3'");
        target.textSize1 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_text_size, "field 'textSize1'"),
                R.id.yt_img1_text_size, "field 'textSize1'");
        target.textSize2 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img2_text_size, "field 'textSize2'"),
                R.id.yt_img2_text_size, "field 'textSize2'");
        target.textSize3 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img3_text_size, "field 'textSize3'"),
                R.id.yt_img3_text_size, "field 'textSize3'");
        target.textName1 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_text_name, "field 'textName1'"),
                R.id.yt_img1_text_name, "field 'textName1'");
        target.textName2 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img2_text_name, "field 'textName2'"),
                R.id.yt_img2_text_name, "field 'textName2'");
        target.textName3 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img3_text_name, "field 'textName3'"),
                R.id.yt_img3_text_name, "field 'textName3'");
        // The detail layouts are the views that createView and bindView switch between INVISIBLE
        // and VISIBLE for each cell.
        target.imgDetail1 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img1_detail, "field 'imgDetail1'"),
                R.id.yt_img1_detail, "field 'imgDetail1'");
        target.imgDetail2 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img2_detail, "field 'imgDetail2'"),
                R.id.yt_img2_detail, "field 'imgDetail2'");
        target.imgDetail3 = finder.castView(
                finder.findRequiredView(source, R.id.yt_img3_detail, "field 'imgDetail3'"),
                R.id.yt_img3_detail, "field 'imgDetail3'");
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
    }
}
