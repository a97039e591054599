/*
 * Binds DateViewHolder's one view for ButterKnife: inject finds the required share_date_show_txt
 * view in the source, casts it and stores it in dateShowTxt, and reset sets that field back to
 * null.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MyShareDateListWorker$DateViewHolder$$ViewInjector<T extends MyShareDateListWorker.DateViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.share_date_show_txt, "field 'dateShowTxt'");
  }

  @Override public void reset(T target) {
    target.dateShowTxt = null;
  }
}
