/*
 * Binds the date label of a DateViewHolder: inject looks up the required share_date_show_txt view
 * in source and casts it to a TextView, and reset clears the field so the holder drops that view.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class BeShareDateListWorker$DateViewHolder$$ViewInjector<T extends BeShareDateListWorker.DateViewHolder> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_date_show_txt, "field 'dateShowTxt'");
        target.dateShowTxt = (TextView) finder.castView(view, R.id.share_date_show_txt, "field 'dateShowTxt'");
    }

    @Override public void reset(T target) {
        target.dateShowTxt = null;
    }
}
