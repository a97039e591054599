/*
 * Click handler for the private-zone check screen, chosen by view id: back closes the screen,
 * confirm submits the typed code, the get-code button logs an event and requests a code, and the
 * help text opens the security-question page.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

class PrivateZoneClickListener
		implements View.OnClickListener
{
	final PrivateZoneCheckActivity activity;

	PrivateZoneClickListener(PrivateZoneCheckActivity paramPrivateZoneCheckActivity)
	{
		this.activity = paramPrivateZoneCheckActivity;
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
			default:
				return;
			case R.id.head_left_rlyt:
				this.activity.finish();
				return;
			case R.id.confirm_btn:
				// The trimmed text is stored before the check, so an entry of only spaces becomes
				// empty and shows the prompt toast instead of being verified.
				this.activity.safePwd = this.activity.safetyPwdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(this.activity.safePwd))
				{
					CommonUtils.showToast(activity,"请输入验证码");
					return;
				}

				this.activity.verifyCode(this.activity.safePwd);
				return;
			case R.id.safetyzoom_pwdget:
				CommonUtils.trackEvent("private_zone_code",null);
				this.activity.loadSafeInfo();
				return;
		// This is the last case, so it needs no return.
		case R.id.unable_get_verification_code_tv:
		this.activity.openSafeQuestionPage();
}
	}
}
