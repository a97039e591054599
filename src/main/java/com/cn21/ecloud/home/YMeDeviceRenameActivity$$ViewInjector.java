/*
 * Binds the required rename EditTextWithDrawable by id into YMeDeviceRenameActivity's mEdittext
 * when injected, and clears that field on reset.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.cn21.ecloud.R;

public class YMeDeviceRenameActivity$$ViewInjector<T extends com.cn21.ecloud.home.YMeDeviceRenameActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yme_rename_edit, "field 'mEdittext'");
    target.mEdittext = finder.castView(view, R.id.yme_rename_edit, "field 'mEdittext'");
  }

  @Override public void reset(T target) {
    target.mEdittext = null;
  }
}
