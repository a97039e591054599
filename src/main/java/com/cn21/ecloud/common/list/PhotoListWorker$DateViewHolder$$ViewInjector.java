/*
 * Binds the three views of a photo-list date header to the matching fields of a
 * PhotoListWorker.DateViewHolder, and clears them again. inject looks each view up by id in source
 * and casts it to the field's type, and reset sets all three fields back to null.
 */
package com.cn21.ecloud.common.list;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class PhotoListWorker$DateViewHolder$$ViewInjector<T extends PhotoListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every field, so a layout missing any of these ids fails here
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_location_txt, "field 'locationShowTxt'");
    target.locationShowTxt = finder.castView(view, R.id.pic_location_txt, "field 'locationShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
    target.selAllIv = finder.castView(view, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.locationShowTxt = null;
    target.selAllIv = null;
  }
}
