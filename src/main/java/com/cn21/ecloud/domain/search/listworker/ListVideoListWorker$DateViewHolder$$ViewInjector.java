/*
 * Fills the two date-header views of a ListVideoListWorker.DateViewHolder by resource id: inject
 * looks each view up in source and casts it into the holder's field, and reset clears both fields
 * back to null.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ListVideoListWorker$DateViewHolder$$ViewInjector<T extends ListVideoListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails and names the quoted field when the id is missing from the inflated
   * layout, so the layout must contain both ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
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
