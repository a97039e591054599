/*
 * Binds the three views that YMeAttributeActivity marks with @InjectView. inject looks each one up
 * by id in the source, requiring it to exist, then casts it and stores it on the target. reset
 * sets the same three fields back to null. The activity triggers this through ButterKnife.inject
 * after its layout is set.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.cn21.ecloud.R;

public class YMeAttributeActivity$$ViewInjector<T extends com.cn21.ecloud.home.YMeAttributeActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_name_tv, "field 'mDeviceNameTv'");
    target.mDeviceNameTv = finder.castView(view, R.id.device_name_tv, "field 'mDeviceNameTv'");
    view = finder.findRequiredView(source, R.id.device_name_llyt, "field 'mDeviceNamellyt'");
    target.mDeviceNamellyt = finder.castView(view, R.id.device_name_llyt, "field 'mDeviceNamellyt'");
    view = finder.findRequiredView(source, R.id.cancel_bind_tv, "field 'mCancelBindTv'");
    target.mCancelBindTv = finder.castView(view, R.id.cancel_bind_tv, "field 'mCancelBindTv'");
  }

  @Override public void reset(T target) {
    target.mDeviceNameTv = null;
    target.mDeviceNamellyt = null;
    target.mCancelBindTv = null;
  }
}
