/*
 * Triggers the family sign-in only when the stored sign date differs from today's short date
 * string. The FamilySignTask it starts writes today's date back after an accepted sign-in, so
 * later calls on the same day start nothing.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.DateUtils;

public class FamilySignManager {

	BaseActivity activity;
	public FamilySignManager(BaseActivity activity) {
		this.activity = activity;
	}
	
	private void signInOnce()
	{
		activity.autoCancel(new FamilySignTask(this, activity).executeOnExecutor(activity.getJITExcutor(), new Void[0]));
	}
	
	public void signInIfNeeded()
	{
		// equals is called on this value, so the stored date must not be null.
		final String lastSignInDate = AppPreferences.getFamilySignDate(activity);
		final String nowDate = DateUtils.getNowDateShort();
		if(!lastSignInDate.equals(nowDate)){
			signInOnce();
		}
	}
}
