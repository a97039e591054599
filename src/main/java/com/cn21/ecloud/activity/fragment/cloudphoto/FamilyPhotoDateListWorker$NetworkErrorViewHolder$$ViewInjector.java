/*
 * Looks up two required views by literal integer id in the source and stores them in a
 * FamilyPhotoDateListWorker.NetworkErrorViewHolder's netTipTxt and networkErrorRefreshBtn. reset
 * nulls both fields.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import butterknife.ButterKnife;

public class FamilyPhotoDateListWorker$NetworkErrorViewHolder$$ViewInjector<T extends FamilyPhotoDateListWorker.NetworkErrorViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // These ids are plain numbers rather than R.id names, so they do not follow a change to
        // the resource ids.
        target.netTipTxt = finder.castView((View) finder.findRequiredView(source, 2131298662, "field 'netTipTxt'"), 2131298662, "field 'netTipTxt'");
        target.networkErrorRefreshBtn = finder.castView((View) finder.findRequiredView(source, 2131298664, "field 'networkErrorRefreshBtn'"), 2131298664, "field 'networkErrorRefreshBtn'");
    }

    @Override public void reset(T target) {
        target.netTipTxt = null;
        target.networkErrorRefreshBtn = null;
    }
}
