/*
 * Looks up the date header's text view and select-all image by id in the row, casts each to its
 * field's type and stores it on the holder; reset sets both fields back to null.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class PictureDateListWorker$DateViewHolder$$ViewInjector<T extends PictureDateListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source
    // view.
    view = finder.findRequiredView(source, R.id.loc_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.loc_date_show_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.loc_date_selall_iv, "field 'selAllIv'");
    target.selAllIv = finder.castView(view, R.id.loc_date_selall_iv, "field 'selAllIv'");
  }

  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.selAllIv = null;
  }
}
