/*
 * Binds the sixteen view fields of ListVideoListWorker.ImgsViewHolder to views looked up by
 * resource id inside a source view. The fields form four numbered slots, each with a container
 * layout, a shown image, a video tag image and a backup image. ButterKnife calls inject when a
 * holder is bound and reset when the binding is released, so no field may be read before inject
 * and all are null again after reset.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ListVideoListWorker$ImgsViewHolder$$ViewInjector<T extends ListVideoListWorker.ImgsViewHolder> implements
        ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Slots are matched by numeral: rl_loc_imgs1 to 4 fill rlLocImgs1 to 4, and the shown, tag
        // and backup images below follow the same numbering.
        target.rlLocImgs1 = finder.castView(
                finder.findRequiredView(source, R.id.rl_loc_imgs1, "field 'rlLocImgs1'"),
                R.id.rl_loc_imgs1, "field 'rlLocImgs1'");
        target.rlLocImgs2 = finder.castView(
                finder.findRequiredView(source, R.id.rl_loc_imgs2, "field 'rlLocImgs2'"),
                R.id.rl_loc_imgs2, "field 'rlLocImgs2'");
        target.rlLocImgs3 = finder.castView(
                finder.findRequiredView(source, R.id.rl_loc_imgs3, "field 'rlLocImgs3'"),
                R.id.rl_loc_imgs3, "field 'rlLocImgs3'");
        target.rlLocImgs4 = finder.castView(
                finder.findRequiredView(source, R.id.rl_loc_imgs4, "field 'rlLocImgs4'"),
                R.id.rl_loc_imgs4, "field 'rlLocImgs4'");
        target.showImg1 = finder.castView(
                finder.findRequiredView(source, R.id.loc_show_img1, "field 'showImg1'"),
                R.id.loc_show_img1, "field 'showImg1'");
        target.showImg2 = finder.castView(
                finder.findRequiredView(source, R.id.loc_show_img2, "field 'showImg2'"),
                R.id.loc_show_img2, "field 'showImg2'");
        target.showImg3 = finder.castView(
                finder.findRequiredView(source, R.id.loc_show_img3, "field 'showImg3'"),
                R.id.loc_show_img3, "field 'showImg3'");
        target.showImg4 = finder.castView(
                finder.findRequiredView(source, R.id.loc_show_img4, "field 'showImg4'"),
                R.id.loc_show_img4, "field 'showImg4'");
        // These four assignments cast the result to ImageView explicitly. The other assignments
        // leave the target type to the generic castView call, which takes it from the field being
        // assigned.
        target.videoTag1 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_video_tag_1, "field 'videoTag1'"), R.id.my_video_tag_1, "field 'videoTag1'");
        target.videoTag2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_video_tag_2, "field 'videoTag2'"), R.id.my_video_tag_2, "field 'videoTag2'");
        target.videoTag3 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_video_tag_3, "field 'videoTag3'"), R.id.my_video_tag_3, "field 'videoTag3'");
        target.videoTag4 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.my_video_tag_4, "field 'videoTag4'"), R.id.my_video_tag_4, "field 'videoTag4'");
        // The backup images come from the backupedImageView ids, again paired slot by slot with
        // the numeral in the field name.
        target.backUpImg1 = finder.castView(
                finder.findRequiredView(source, R.id.backupedImageView1, "field 'backUpImg1'"),
                R.id.backupedImageView1, "field 'backUpImg1'");
        target.backUpImg2 = finder.castView(
                finder.findRequiredView(source, R.id.backupedImageView2, "field 'backUpImg2'"),
                R.id.backupedImageView2, "field 'backUpImg2'");
        target.backUpImg3 = finder.castView(
                finder.findRequiredView(source, R.id.backupedImageView3, "field 'backUpImg3'"),
                R.id.backupedImageView3, "field 'backUpImg3'");
        target.backUpImg4 = finder.castView(
                finder.findRequiredView(source, R.id.backupedImageView4, "field 'backUpImg4'"),
                R.id.backupedImageView4, "field 'backUpImg4'");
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
        target.videoTag1 = null;
        target.videoTag2 = null;
        target.videoTag3 = null;
        target.videoTag4 = null;
        target.backUpImg1 = null;
        target.backUpImg2 = null;
        target.backUpImg3 = null;
        target.backUpImg4 = null;
    }
}
