/*
 * Fills the three view fields of an AlbumPhotoListWorker.DateViewHolder from a row, and clears
 * them again on reset.
 */
package com.cn21.ecloud.common.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class AlbumPhotoListWorker$DateViewHolder$$ViewInjector<T extends AlbumPhotoListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up by id in source and cast to the field's type; if a view is missing,
   * findRequiredView fails and its error names the quoted field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_location_txt, "field 'locationShowTxt'");
    target.locationShowTxt = finder.castView(view, R.id.pic_location_txt, "field 'locationShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
    target.selAllIv = finder.castView(view, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  /**
   * Nulls every injected field so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.locationShowTxt = null;
    target.selAllIv = null;
  }
}
