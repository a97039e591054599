/*
 * On inject, looks up the row's name TextView by id and fails if the view is absent. On reset, it
 * clears the field so the holder drops the view.
 */
package com.cn21.ecloud.ui;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.cn21.ecloud.R;

public class YueMeGatewayAdapter$ViewHolder$$ViewInjector<T extends YueMeGatewayAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(Finder finder, T target, Object source) {
    target.YuemeNameTv = finder.castView(finder.findRequiredView(source, R.id.yueme_name_tv, "field 'YuemeNameTv'"), R.id.yueme_name_tv, "field 'YuemeNameTv'");
    }

    @Override public void reset(T target) {
    target.YuemeNameTv = null;
    }
}
