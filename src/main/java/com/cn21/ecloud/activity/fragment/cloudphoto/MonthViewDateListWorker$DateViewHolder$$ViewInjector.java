/*
 * Binds a month header holder's two text views, the month-of-year label and the year label, by
 * looking each up by id in the source and casting it into the holder's field. reset sets both
 * fields back to null. Both views are required, so a layout missing either id fails during inject.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MonthViewDateListWorker$DateViewHolder$$ViewInjector<T extends MonthViewDateListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.month_of_year_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.month_of_year_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.year_txt, "field 'yearTv'");
    target.yearTv = finder.castView(view, R.id.year_txt, "field 'yearTv'");
  }

  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.yearTv = null;
  }
}
