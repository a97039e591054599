/*
 * Binds a date header row's date text, location text and select-all image to the fields of
 * SearchPhotoListWorker.DateViewHolder, failing with the field description if a view is missing or
 * mistyped. reset nulls all three so the holder drops its view references.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SearchPhotoListWorker$DateViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.search.listworker.SearchPhotoListWorker.DateViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.dateShowTxt = (TextView) finder.castView(finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'"), R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.locationShowTxt = (TextView) finder.castView(finder.findRequiredView(source, R.id.pic_location_txt, "field 'locationShowTxt'"), R.id.pic_location_txt, "field 'locationShowTxt'");
    target.selAllIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'"), R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.locationShowTxt = null;
    target.selAllIv = null;
  }
}
