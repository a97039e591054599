/*
 * Binds the two views of a day header holder: inject finds each view by resource id in source,
 * casts it and stores it on the target, and reset sets both fields back to null. findRequiredView
 * throws when the id is absent, and the quoted field name goes into that error.
 */
package com.cn21.ecloud.smartalbum.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.selAllIv = null;
  }
}
