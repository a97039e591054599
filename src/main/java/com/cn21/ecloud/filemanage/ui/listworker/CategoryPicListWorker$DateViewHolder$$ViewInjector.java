/*
 * Binds the three views of a date-header row into a DateViewHolder. inject looks up each id in the
 * source view, fails if the view is absent, casts it and stores it in the holder field; reset
 * clears those same fields.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CategoryPicListWorker$DateViewHolder$$ViewInjector<T extends CategoryPicListWorker.DateViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
        target.dateShowTxt = finder.castView(view, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");

        view = finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
        target.selAllIv = finder.castView(view, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");

        view = finder.findRequiredView(source, R.id.pic_frag_content_Ll, "field 'picFragContentLl'");
        target.picFragContentLl = finder.castView(view, R.id.pic_frag_content_Ll, "field 'picFragContentLl'");
    }

    @Override
    public void reset(T target) {
        // Nulls each field that inject set, so the holder drops its references to the row's views.
        target.dateShowTxt = null;
        target.selAllIv = null;
        target.picFragContentLl = null;
    }
}
