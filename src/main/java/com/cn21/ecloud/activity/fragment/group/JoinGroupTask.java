/*
 * Runs a group-join request in the background and reports the outcome through the owning
 * GroupInfoFragment. onPreExecute shows a loading dialog whose text depends on the group's
 * enterLevel, and cancelling that dialog cancels the task through JoinCancelListener.
 * doInBackground passes its arguments to joinGroup, which keeps any thrown exception in a field
 * instead of propagating it. onPostExecute forwards to showResult, which dismisses the dialog and
 * either opens the group space or turns the stored exception into a message.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.JoinGroupSpaceResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class JoinGroupTask extends BaseAsyncTask<Object, Void, JoinGroupSpaceResult>{
	
	private Exception exception;
	private LoadingDialog indicator;
	
	GroupInfoFragment fragment;
	
	JoinGroupTask(GroupInfoFragment f,
			BaseActivity ctx){
		super(ctx);
		fragment = f;
	}
	
	protected void showResult(JoinGroupSpaceResult result) {
        super.onPostExecute(result);

        // All UI work is skipped once the hosting activity is finishing.
        if (!fragment.mContext.isFinishing()) {
            if (indicator.isShowing()) {
                indicator.dismiss();
            }

            int level = -1;
            String message = null;
            if (result != null) {
            	// A result value of 1 only shows a waiting notice; any other non-null result opens
            	// the group space and notifies the fragment.
            	if(result.result    == 1){
            		CommonUtils.showLoadingDialog(fragment.mContext, "等待验证", 1);
            	}else{
            		this.fragment.openGroupSpace();
            		fragment.onJoinedGroup();
            	}
            	
            }
            else {
                // A null result means joinGroup caught an exception: network errors are checked
                // first, then server-response errors, and anything else gets a generic retry
                // message.
                if (NetworkUtils.isNetworkError(exception)) {
                    message = fragment.getString(R.string.network_exception);
                    level = -1;
                    CommonUtils.showLoadingDialog(fragment.mContext, message, level);
                }
                else if (exception != null && exception instanceof ECloudResponseException) {
                    ECloudResponseException exception = (ECloudResponseException) (this.exception);
                    int reason = exception.getReason();
                    // Reasons 45, 46, 47 and 56 get level 1 with a specific message; every other
                    // reason gets level 0.
                    if (reason == 45) {
                    	level = 1;
                    	message = "已发送申请，请等待验证";
                    } else if (reason == 46) {
                    	level = 1;
                    	message = "成员已达上限";
                    } else if(reason == 56 || reason == 47){
                    	level = 1;
                    	message = "本群因被举报，已被冻结";
                    }else{
                    	level = 0;
                    	message = "网络错误，操作中断";
                    }
                    
                    // An unrecognised error on a group that needs approval gets a dialog instead of a toast
                    if(this.fragment.groupInfo.enterLevel != 1 && level == 0){
                    	CommonUtils.showFeedbackDialog(fragment.mContext, "验证失败", "服务器开小差了，请稍后再试");
                    }else{
                    	// The message is always shown with level -1 here; the computed level only
                    	// decides whether the feedback dialog is used instead.
                    	CommonUtils.showLoadingDialog(fragment.mContext, message, -1);
                    }
                }
                else {
                    message = "发送失败，请重试";
                    level = 0;
                    CommonUtils.showLoadingDialog(fragment.mContext, message, level);
                }
            }

            
        }
        
    }

    /**
     * Invoked by JoinCancelListener when the loading dialog is cancelled.
     */
    public void cancel() {
        super.cancel();

    }

	@Override
	protected JoinGroupSpaceResult doInBackground(Object... args) {
		return joinGroup(args);
	}

	@Override
	protected void onPostExecute(JoinGroupSpaceResult result) {
		showResult(result);
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is built once per task, so its message is fixed by enterLevel at the first
        // execution.
        if (null == indicator) {
            indicator = new LoadingDialog(fragment.mContext);
            if(this.fragment.groupInfo.enterLevel == 1){
            	indicator.setMessage("正在加入群...");
            }else{
            	indicator.setMessage("正在发送申请信息...");
            }
            indicator.setOnCancelListener(new JoinCancelListener(this));
            
        }

        indicator.show();
    }
	
	protected JoinGroupSpaceResult joinGroup(Object... args){
    	// args[0] must be a non-null Long and args[1] a String; anything else throws before the
    	// try block is reached.
    	long groupId      = (Long)args[0];
    	String message    = (String) args[1];
        JoinGroupSpaceResult result = null;
        try {
            rI();

            result = mPlatformService.joinGroupSpace(
                    groupId, message
            );
        }
        catch (Exception e) {
            // The failure is kept for showResult, which reads it when the returned result is null.
            CommonUtils.logException(e);
            this.exception = e;
        }
        return result;
    }
}
