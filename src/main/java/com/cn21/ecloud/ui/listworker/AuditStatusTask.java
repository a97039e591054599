/*
 * Sends one audit decision for a group join request in the background, then updates the matching
 * list row on the UI thread. doInBackground reads the AuditMember and a Long status from its
 * params, calls the platform service, and records a response or IO failure in lastException.
 * onPostExecute then either shows a retry toast or marks the row as agreed or refused. For an
 * agreement it also opens the comment-editing screen. The fields auditMember and mStatus carry the
 * inputs from the background step to the UI step.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.activity.groupmember.GroupSpaceEditCommentActivity;
import com.cn21.ecloud.analysis.bean.AuditMember;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.contact.ContactNameLookup;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;

class AuditStatusTask extends BaseAsyncTask<Object, Void, Void>{
	
	private AuditMember auditMember;
	private long mStatus;
	private Exception lastException;
	
	final GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder;
	final GroupApplyMsgItemListWorker.MsgLineItemWorker worker;
	
    AuditStatusTask(GroupApplyMsgItemListWorker.MsgLineItemWorker worker,BaseActivity activity, GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder){
    	super(activity);
    	this.worker = worker;
    	this.holder = holder;
    }
	
	@Override
	protected Void doInBackground(Object... params) {
		// params must be [AuditMember, Long status]; a missing or differently typed element throws
		// here rather than being caught below.
		auditMember = (AuditMember)params[0];
		long mGroupSpaceId = auditMember.groupSpaceId;
		String mTaskId = auditMember.taskId;
		mStatus = (Long)params[1];
		try{
			initDefaultPlatformService();
			mPlatformService.auditGroupMember(mGroupSpaceId, mTaskId, mStatus);
		}catch(ECloudResponseException e){
			// Only these two exception types are caught; a non-null lastException is what
			// onPostExecute checks to choose the error toast.
			lastException = e;
			CommonUtils.logException(e);
		}catch(IOException e){
			lastException = e;
			CommonUtils.logException(e);
		}
		return null;
	}
	
	@Override
    protected void onCancelled() {
        super.onCancelled();

        Logger2.d("GroupApplyMsgItemListWorker","onCancelled()");

    }
	
	@Override
	protected void onPostExecute(Void result) {
		if(lastException != null){
			Toast.makeText(worker.listWorker.mContext, "网络错误，请重试", Toast.LENGTH_SHORT).show();
		}else { 
			// Only statuses 1 and 2 change the row; any other value leaves it as it was.
			if(mStatus == 1L) {
				holder.tvStatusOk.setVisibility(View.GONE);  							// "同意"按钮
				holder.tvStatusCancel.setVisibility(View.GONE);							// "拒绝"按钮
				holder.tvStatusFinal.setVisibility(View.VISIBLE);    					// "已同意"提示文本
				holder.tvStatusFinal.setText("已同意");
				holder.finished = true;
				
				Intent groupSpaceEditCommentIntent = new Intent(worker.listWorker.mContext, GroupSpaceEditCommentActivity.class);
				String joinMsg = auditMember.joinMsg;
				String nickName = auditMember.nickName;
				String queryedName = ContactNameLookup.queryContactName(worker.listWorker.mContext, auditMember.userAccount);
				// Name fallback: keep a non-empty join message, else the nickname, else the
				// contact name found for the account, else an empty string. For example, an empty
				// joinMsg with nickname "Li" sends "Li".
				if(TextUtils.isEmpty(joinMsg)) {
					if(!TextUtils.isEmpty(nickName))
						joinMsg = nickName;
					else if(!TextUtils.isEmpty(queryedName))
						joinMsg = queryedName;
					else
						joinMsg = "";
				}
				// The extra is keyed nickName although its value may be the join message chosen
				// above.
				groupSpaceEditCommentIntent.putExtra("nickName", joinMsg);
				groupSpaceEditCommentIntent.putExtra("groupSpaceId", auditMember.groupSpaceId);
				groupSpaceEditCommentIntent.putExtra("userAccount", auditMember.userAccount);
				
				worker.listWorker.mContext.startActivity(groupSpaceEditCommentIntent);
			} else if(mStatus == 2L) {
				holder.tvStatusOk.setVisibility(View.GONE);  							// "同意"按钮
				holder.tvStatusCancel.setVisibility(View.GONE);							// "拒绝"按钮
				holder.tvStatusFinal.setVisibility(View.VISIBLE);
				holder.tvStatusFinal.setText("已拒绝");
				holder.finished = true;
			}
		}
	}
}
