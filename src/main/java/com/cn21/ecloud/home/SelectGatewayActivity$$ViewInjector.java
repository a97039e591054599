/*
 * Binds SelectGatewayActivity's list view field to the view with id listview_yueme, failing with
 * the field's description if it is missing, and nulls the field on reset.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SelectGatewayActivity$$ViewInjector<T extends com.cn21.ecloud.home.SelectGatewayActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listview_yueme, "field 'mListView'"), R.id.listview_yueme, "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
    }
}
