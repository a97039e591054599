package com.cn21.ecloud.activity;

import android.os.CountDownTimer;

import com.cn21.ecloud.R;

/**
 * Counts down until the safe-zone code may be requested again, showing the seconds left on the
 * get-code button and keeping it unclickable meanwhile.
 */
class CountDownTimerTask extends CountDownTimer {

    final PrivateZoonCheckActivity activity;

    CountDownTimerTask(PrivateZoonCheckActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.pwdGetButton.setClickable(false);
        activity.pwdGetButton.setBackgroundResource(R.drawable.button_unclick);
        activity.pwdGetButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        activity.pwdGetButton.setBackgroundResource(R.drawable.button_selector);
        activity.pwdGetButton.setText("重新获取");
        activity.pwdGetButton.setClickable(true);
    }
}
