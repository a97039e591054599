/*
 * Connects GatewayAttributeActivity's name label, name row and unbind label to its fields, each
 * looked up as a required view and cast to the field's type. reset clears all three so the
 * activity stops holding them.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GatewayAttributeActivity$$ViewInjector<T extends GatewayAttributeActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id fails with an error that names the field given here.
        target.mDeviceNameTv = finder.castView((View) finder.findRequiredView(source, R.id.device_name_tv, "field 'mDeviceNameTv'"), R.id.device_name_tv, "field 'mDeviceNameTv'");
        target.mDeviceNamellyt = finder.castView((View) finder.findRequiredView(source, R.id.device_name_llyt, "field 'mDeviceNamellyt'"), R.id.device_name_llyt, "field 'mDeviceNamellyt'");
        target.mCancelBindTv = finder.castView((View) finder.findRequiredView(source, R.id.cancel_bind_tv, "field 'mCancelBindTv'"), R.id.cancel_bind_tv, "field 'mCancelBindTv'");
    }

    @Override
    public void reset(T target) {
        target.mDeviceNameTv = null;
        target.mDeviceNamellyt = null;
        target.mCancelBindTv = null;
    }
}
