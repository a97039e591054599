/*
 * On inject, looks up the bind button and the name TextView in the row view by id, failing if
 * either is absent. On reset, it nulls both fields so the holder drops its views.
 */
package com.cn21.ecloud.ui;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.cn21.ecloud.R;

public class YuemeBindAdapter$ViewHolder$$ViewInjector<T extends YuemeBindAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(Finder finder, T target, Object source) {
    target.mBindBtn = finder.castView(finder.findRequiredView(source, R.id.bind_yueme_btn, "field 'mBindBtn'"), R.id.bind_yueme_btn, "field 'mBindBtn'");
    target.mBindNameTv = finder.castView(finder.findRequiredView(source, R.id.bind_yueme_name_tv, "field 'mBindNameTv'"), R.id.bind_yueme_name_tv, "field 'mBindNameTv'");
    }

    @Override public void reset(T target) {
    target.mBindBtn = null;
    target.mBindNameTv = null;
    }
}
