/*
 * Binds the gateway attribute screen's name label, name row and unbind text onto fields of
 * GatewayAttributeActivity. It looks each view up by id with findRequiredView and casts it with
 * castView to the field's type. reset nulls the same three fields so the activity drops its view
 * references.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GatewayAttributeActivity$$ViewInjector<T extends GatewayAttributeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_name_tv, "field 'mDeviceNameTv'");
    target.mDeviceNameTv = (TextView) finder.castView(view, R.id.device_name_tv, "field 'mDeviceNameTv'");
    view = finder.findRequiredView(source, R.id.device_name_llyt, "field 'mDeviceNamellyt'");
    target.mDeviceNamellyt = (LinearLayout) finder.castView(view, R.id.device_name_llyt, "field 'mDeviceNamellyt'");
    view = finder.findRequiredView(source, R.id.cancel_bind_tv, "field 'mCancelBindTv'");
    target.mCancelBindTv = (TextView) finder.castView(view, R.id.cancel_bind_tv, "field 'mCancelBindTv'");
  }

  /**
   * Clears exactly the fields set in inject; keep the two lists of fields in step.
   */
  @Override public void reset(T target) {
    target.mDeviceNameTv = null;
    target.mDeviceNamellyt = null;
    target.mCancelBindTv = null;
  }
}
