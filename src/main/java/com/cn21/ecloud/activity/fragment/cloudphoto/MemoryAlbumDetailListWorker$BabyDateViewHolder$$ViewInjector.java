/*
 * Binds the date text and select-all image of a MemoryAlbumDetailListWorker.BabyDateViewHolder by
 * resource id, and reset sets both back to null.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MemoryAlbumDetailListWorker$BabyDateViewHolder$$ViewInjector<T extends com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumDetailListWorker.BabyDateViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Both views are required. A missing id, or a view of the wrong widget type, makes the Finder
   * throw with the field name in its message.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.dateShowTxt = finder.<TextView>castView(finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'"), R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.selAllIv = finder.<ImageView>castView(finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'"), R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  @Override
  public void reset(T target) {
    target.dateShowTxt = null;
    target.selAllIv = null;
  }
}
