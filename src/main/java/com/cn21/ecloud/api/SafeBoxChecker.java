/*
 * Decides which step a user must take before entering the safe box. checkSafeBox loads user info
 * first when no safe mobile is known; otherwise, or once UserInfoFetchTask has loaded one,
 * verifySafeBoxAccess continues. Without a stored verified code it opens phone verification. With
 * one, it logs in with that code when a safe question is set and asks the user to set one
 * otherwise. Every screen is opened with startActivityForResult and request code 0.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.activity.PrivateZoneCheckActivity;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.setting.userinfo.AskSetSafeQuestionActivity;
import com.cn21.ecloud.common.setting.userinfo.BindSafePhoneActivity;

/**
 * 保险柜校验
 */
public final class SafeBoxChecker {
	BaseActivity activity;

	public SafeBoxChecker(BaseActivity activity) {
		this.activity = activity;
	}

	private void verifySafeBox(String verifyCode) {
		// The login task runs on the activity's JIT executor and is registered with autoCancel.
		activity.autoCancel(new SafeBoxLoginTask(this, activity).executeOnExecutor(activity.getJITExcutor(), verifyCode));
	}

	private void startPhoneVerification(String troop) {
		Intent intent = new Intent(activity, PrivateZoneCheckActivity.class);
		intent.putExtra("isExistSafePhone", true);
		intent.putExtra("safePhone", troop);
		activity.startActivityForResult(intent, 0);
	}

	private void checkSafeQuestion() {
		if (AppConfig.userInfoExt.safeQustion == 1) {// 已设置安全问题，提示用户校验
			verifySafeBox(AppConfig.safeBoxCode);
		} else {
			startAskSafeQuestion();// 没有设置安全问题，提示设置
		}
	}

	private void startAskSafeQuestion() {
		Intent intent = new Intent(activity, AskSetSafeQuestionActivity.class);
		intent.putExtra("isFromPrivateZoom", true);
		activity.startActivityForResult(intent, 0);
	}

	final void startBindSafePhone() {
		Intent intent = new Intent(activity, BindSafePhoneActivity.class);
		intent.putExtra("isFromPrivateZoom", true);
		activity.startActivityForResult(intent, 0);
	}

	final void loadUserInfo() {
		activity.autoCancel(new UserInfoFetchTask(this, activity).executeOnExecutor(activity.getJITExcutor()));
	}

	public void checkSafeBox() {
		if (TextUtils.isEmpty(AppConfig.userInfoExt.safeMobile)) {
			loadUserInfo();
		} else {
			verifySafeBoxAccess();
		}
	}

	public void verifySafeBoxAccess() {
		// Both a non-empty stored code and the verified flag are needed; SafeBoxLoginTask sets
		// them together on success and clears them together on failure.
		if (!TextUtils.isEmpty(AppConfig.safeBoxCode) && AppConfig.safeBoxVerified)// 已经校验,判断令牌是否有效
		{
			checkSafeQuestion();
		} else {
			startPhoneVerification(AppConfig.userInfoExt.safeMobile);
		}
	}

}
