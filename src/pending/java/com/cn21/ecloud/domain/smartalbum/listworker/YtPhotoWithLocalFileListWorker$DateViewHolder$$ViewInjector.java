/*
 * Binds three views of a date row holder (date text, location text and select-all) by resource ID,
 * and clears all three in reset.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YtPhotoWithLocalFileListWorker$DateViewHolder$$ViewInjector<T extends YtPhotoWithLocalFileListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Uses the same date and select-all IDs as YtPhotoFileListWorker's date holder and adds
   * pic_location_txt. A layout used here therefore needs all three IDs, and any missing one makes
   * the finder throw.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
