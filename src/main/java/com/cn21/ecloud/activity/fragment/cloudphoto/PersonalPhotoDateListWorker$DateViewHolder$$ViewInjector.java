/*
 * Binds the five views of a date header row into a DateViewHolder. inject looks up each view by
 * its resource id inside the inflated row passed as source and stores it on the matching field.
 * reset clears those fields again. The DateViewHolder constructor reaches inject through
 * ButterKnife.inject(this, root).
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * adapter的ViewHolder注解类
 */
public class PersonalPhotoDateListWorker$DateViewHolder$$ViewInjector<T extends PersonalPhotoDateListWorker.DateViewHolder> implements ButterKnife.Injector<T>
{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks the id,
    // so the layout and these ids must change together. castView converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
    target.selAllIv = finder.castView(view, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
    view = finder.findRequiredView(source, R.id.pic_frag_content_Ll, "field 'picFragContentLl'");
    target.picFragContentLl = finder.castView(view, R.id.pic_frag_content_Ll, "field 'picFragContentLl'");
    view = finder.findRequiredView(source, R.id.pic_album_month_lyt, "field 'picAlbumMonthLyt'");
    target.picAlbumMonthLyt = finder.castView(view, R.id.pic_album_month_lyt, "field 'picAlbumMonthLyt'");
    view = finder.findRequiredView(source, R.id.pic_album_month_txt, "field 'picAlbumMonthTv'");
    target.picAlbumMonthTv = finder.castView(view, R.id.pic_album_month_txt, "field 'picAlbumMonthTv'");
  }

  @Override public void reset(T target)
  {
    // Clears every field set in inject, so the holder stops referencing the row's views.
    target.dateShowTxt = null;
    target.selAllIv = null;
    target.picFragContentLl = null;
    target.picAlbumMonthLyt = null;
    target.picAlbumMonthTv = null;
  }
}
