/*
 * Dismiss listener for the clarity popup that puts the downward triangle icon back on both the
 * normal and the full-screen clarity labels.
 */
package com.cn21.yj.monitor.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.cn21.yj.R;

class CloudMachineControlActivityClosure3
  implements PopupWindow.OnDismissListener
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure3(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    Drawable drawable = this.activity.context.getResources().getDrawable(R.drawable.yj_machine_control_triangle_down);
    // setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
    // minimum size first.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    // Both labels share this one drawable instance.
    this.activity.clarityText.setCompoundDrawables(null, null, drawable, null);
    this.activity.fullClarityText.setCompoundDrawables(null, null, drawable, null);
  }
}
