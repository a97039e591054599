/*
 * Push-to-talk touch listener shared by the normal and full-screen speak buttons. With a connected
 * player, a press starts talking, first asking for the microphone permission unless reserved is
 * already true. A release or cancel stops talking and reports the talk statistics. Without a
 * connected player, it shows a failure toast, hides the speaking view and consumes the touch.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.base.view.ToastUtils;

class CloudMachineControlActivityClosure2
  implements View.OnTouchListener
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure2(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = false;
    int id = view.getId();
    if ((id == R.id.speak_switch) || (id == R.id.full_screen_speak_switch))
    {
      if ((this.activity.player != null) && (this.activity.player.isConnected()))
      {
        int action = event.getAction();
        // press starts talking, release or cancel stops it
        if (action == MotionEvent.ACTION_DOWN)
        {
          // reserved is set by the permission callback once access is granted, so later presses
          // start talking without asking again.
          if (this.activity.reserved)
          {
            this.activity.startSpeak();
          }
          else
          {
            PermissionUtils.request(this.activity.context, 1, new String[] { "android.permission.RECORD_AUDIO" }, new CloudMachineControlActivityClosure2PermissionListener(this));
          }
        }
        else if (((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) && (this.activity.reserved))
        {
          this.activity.stopSpeak();
          StatEventUtils.report("EH00006");
          EventTracker.onEvent("yj_device_control_talk");
        }
      }
      else
      {
        ToastUtils.show(this.activity.context, this.activity.getString(R.string.yj_monitor_operate_failed));
        this.activity.speakingView.setVisibility(View.GONE);
        handled = true;
      }
    }
    // Returns false in the connected case, so the button's own touch handling still runs after
    // this listener.
    return handled;
  }
}
