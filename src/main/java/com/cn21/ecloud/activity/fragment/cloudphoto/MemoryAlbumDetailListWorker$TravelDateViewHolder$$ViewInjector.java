/*
 * Binds the date text, location text and select-all image of a
 * MemoryAlbumDetailListWorker.TravelDateViewHolder, and reset nulls them.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MemoryAlbumDetailListWorker$TravelDateViewHolder$$ViewInjector<T extends com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumDetailListWorker.TravelDateViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Uses the same date and select-all ids as the BabyDateViewHolder binding, plus
   * pic_location_txt. All three are required, so a layout without the location text cannot be
   * bound here. A missing or wrongly typed view throws with the field name in the message.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.dateShowTxt = finder.<TextView>castView(finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'"), R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.locationShowTxt = finder.<TextView>castView(finder.findRequiredView(source, R.id.pic_location_txt, "field 'locationShowTxt'"), R.id.pic_location_txt, "field 'locationShowTxt'");
    target.selAllIv = finder.<ImageView>castView(finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'"), R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  @Override
  public void reset(T target) {
    target.dateShowTxt = null;
    target.locationShowTxt = null;
    target.selAllIv = null;
  }
}
