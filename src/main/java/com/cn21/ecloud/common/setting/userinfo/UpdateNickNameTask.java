/*
 * Sends a new nickname in the background and reports the outcome on the nickname screen.
 * onPreExecute shows the waiting layout. updateNickName passes the first string to the service and
 * returns its UserInfoExt, or null after storing the exception. handleResult hides the layout,
 * then either hands the server's nickname back to the activity and closes it, or shows an error.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UpdateNickNameTask extends BaseAsyncTask {
	private Exception exception;
	
	final UpdateNickNameActivity activity;
	
	UpdateNickNameTask(UpdateNickNameActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.activity = activity;
	}

	protected void handleResult(UserInfoExt userInfoExt) {
		activity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);

		// Success requires the response to carry a nickname, and the value given to returnNickName
		// comes from that response, not from the edit field.
		if (null != userInfoExt && userInfoExt.nickname != null) {
			Logger2.v("UPDATEUSERNICKNAME", "" + userInfoExt.nickname);
			String nickname = userInfoExt.nickname;
			Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG).show();
			
			activity.returnNickName(nickname);
			activity.finish();
		} else {
			// Messages that isUnknownError flags open a feedback dialog; any other message is
			// shown as a toast.
			String msg = CommonUtils.getErrorMessageOrDefault(activity, exception, "修改失败，请重试！");
			
			if (CommonUtils.isUnknownError(msg)) {
				CommonUtils.showFeedbackDialog(activity, "修改失败，请重试！",
						"服务器开小差了，修改失败");
			} else {
				CommonUtils.showToast(activity, msg);
			}
		}
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return updateNickName((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((UserInfoExt) result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
	}
	
	protected UserInfoExt updateNickName(String... params) {
		UserInfoExt result = null;
		
		try {
			initPlatformService(false);
			
			result = mPlatformService.updateNickname(params[0]);
		} catch (Exception e) {
			exception = e;
			
			CommonUtils.logException(e);
		}
		
		return result;
	}
	
}
