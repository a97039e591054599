/*
 * Fills the view fields of an album row holder from an inflated layout and clears them again.
 * inject looks up each required view by ID in source and casts it into the matching field of
 * target. reset sets the same thirteen fields back to null.
 */
package com.cn21.ecloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class AlbumShowListAdapter$ImgViewHolder$$ViewInjector<T extends AlbumShowListAdapter.ImgViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the ID is missing from source, and the quoted description names
    // the field in that failure. castView then converts the plain View to the field's declared
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.add_new_album_layout, "field 'newAlbumLayout'");
    target.newAlbumLayout = finder.castView(view, R.id.add_new_album_layout, "field 'newAlbumLayout'");
    view = finder.findRequiredView(source, R.id.album_img1_cover1, "field 'rlLocImgs1'");
    target.rlLocImgs1 = finder.castView(view, R.id.album_img1_cover1, "field 'rlLocImgs1'");
    view = finder.findRequiredView(source, R.id.album_img1_cover2, "field 'rlLocImgs2'");
    target.rlLocImgs2 = finder.castView(view, R.id.album_img1_cover2, "field 'rlLocImgs2'");
    view = finder.findRequiredView(source, R.id.album_img1_cover3, "field 'rlLocImgs3'");
    target.rlLocImgs3 = finder.castView(view, R.id.album_img1_cover3, "field 'rlLocImgs3'");
    view = finder.findRequiredView(source, R.id.album_img1_src, "field 'showImg1'");
    target.showImg1 = finder.castView(view, R.id.album_img1_src, "field 'showImg1'");
    view = finder.findRequiredView(source, R.id.album_img2_src, "field 'showImg2'");
    target.showImg2 = finder.castView(view, R.id.album_img2_src, "field 'showImg2'");
    view = finder.findRequiredView(source, R.id.album_img3_src, "field 'showImg3'");
    target.showImg3 = finder.castView(view, R.id.album_img3_src, "field 'showImg3'");
    view = finder.findRequiredView(source, R.id.album_img1_text_size, "field 'textSize1'");
    target.textSize1 = finder.castView(view, R.id.album_img1_text_size, "field 'textSize1'");
    view = finder.findRequiredView(source, R.id.album_img2_text_size, "field 'textSize2'");
    target.textSize2 = finder.castView(view, R.id.album_img2_text_size, "field 'textSize2'");
    view = finder.findRequiredView(source, R.id.album_img3_text_size, "field 'textSize3'");
    target.textSize3 = finder.castView(view, R.id.album_img3_text_size, "field 'textSize3'");
    view = finder.findRequiredView(source, R.id.album_img1_text_name, "field 'textName1'");
    target.textName1 = finder.castView(view, R.id.album_img1_text_name, "field 'textName1'");
    view = finder.findRequiredView(source, R.id.album_img2_text_name, "field 'textName2'");
    target.textName2 = finder.castView(view, R.id.album_img2_text_name, "field 'textName2'");
    view = finder.findRequiredView(source, R.id.album_img3_text_name, "field 'textName3'");
    target.textName3 = finder.castView(view, R.id.album_img3_text_name, "field 'textName3'");
  }

  @Override
  public void reset(T target) {
    // Nulling every bound field drops the holder's references to the row's views once they are no
    // longer needed.
    target.newAlbumLayout = null;
    target.rlLocImgs1 = null;
    target.rlLocImgs2 = null;
    target.rlLocImgs3 = null;
    target.showImg1 = null;
    target.showImg2 = null;
    target.showImg3 = null;
    target.textSize1 = null;
    target.textSize2 = null;
    target.textSize3 = null;
    target.textName1 = null;
    target.textName2 = null;
    target.textName3 = null;
  }
}
