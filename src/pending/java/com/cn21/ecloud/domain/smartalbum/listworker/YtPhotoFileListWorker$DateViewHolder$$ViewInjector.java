/*
 * Binds a date row holder's date text and select-all views by resource ID, throwing if either is
 * absent or of the wrong type, and nulls both on reset.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class YtPhotoFileListWorker$DateViewHolder$$ViewInjector<T extends YtPhotoFileListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
    target.selAllIv = finder.castView(view, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  /**
   * Clears both fields so the holder no longer references the row's views.
   */
  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.selAllIv = null;
  }
}
