/*
 * Looks up two required views by literal integer id in the source and stores them in a
 * FamilyPhotoDateListWorker.ServiceErrorViewHolder's feedBackBtn and serviceErrorRefreshBtn. reset
 * nulls both fields.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import butterknife.ButterKnife;

public class FamilyPhotoDateListWorker$ServiceErrorViewHolder$$ViewInjector<T extends FamilyPhotoDateListWorker.ServiceErrorViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView fail, and a wrong view type makes castView fail,
        // both naming the quoted field.
        target.feedBackBtn = finder.castView((View) finder.findRequiredView(source, 2131297403, "field 'feedBackBtn'"), 2131297403, "field 'feedBackBtn'");
        target.serviceErrorRefreshBtn = finder.castView((View) finder.findRequiredView(source, 2131299003, "field 'serviceErrorRefreshBtn'"), 2131299003, "field 'serviceErrorRefreshBtn'");
    }

    @Override public void reset(T target) {
        target.feedBackBtn = null;
        target.serviceErrorRefreshBtn = null;
    }
}
