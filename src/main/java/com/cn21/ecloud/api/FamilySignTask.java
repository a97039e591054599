/*
 * Sends the sign-in request for the current family user in the background. On the UI thread it
 * records today's date in preferences when the returned status is 0 or 1, which makes
 * FamilySignManager skip further attempts that day. A null result, which any exception produces,
 * leaves the date unchanged, so the next signInIfNeeded call tries again.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;

class FamilySignTask extends BaseAsyncTask {

	final FamilySignManager owner;
	
	FamilySignTask(FamilySignManager owner,BaseActivity activity) {
		super(activity);
		this.owner = owner;
	}
	
	protected void onSignInResult(FamilySignInfo signInfo)
	{
		if (signInfo != null) {
			// Only these two status values store the date; any other status leaves it unchanged.
			if (signInfo.signStatus == 0L || signInfo.signStatus == 1L) {
				AppPreferences.setFamilySignDate(owner.activity, DateUtils.getNowDateShort());
			}
			if (!owner.activity.isFinishing()) {
				if (signInfo.signStatus == 0L && signInfo.bonusSpace > 0) {
				}
			}

		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return doSignIn((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSignInResult((FamilySignInfo)result);
	}
	
	protected FamilySignInfo doSignIn(Void[] nothing)
	{
		FamilySignInfo result = null;
		try {
			// The user id is read from FamilyService2 before the service is initialised and then
			// passed to the sign call.
			long userId = FamilyService2.getInstance().getUserId();
			initFamilyService();
			result = mFamilyService.exeFamilyUserSign(userId);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return result;
	}
}
