/*
 * Click handler for a group join request's refuse button: it passes status 2 with this member and
 * row holder to the worker, then sets the hosting activity's result to OK.
 */
package com.cn21.ecloud.ui.listworker;

import android.app.Activity;
import android.view.View;

import com.cn21.ecloud.analysis.bean.AuditMember;

class RefuseClickListener implements View.OnClickListener{

	final AuditMember member;
	final GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder;
	final GroupApplyMsgItemListWorker.MsgLineItemWorker worker;
	
	RefuseClickListener( GroupApplyMsgItemListWorker.MsgLineItemWorker worker, AuditMember member, GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder ){
		this.worker = worker;
		this.member = member;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// Status 2 is the value AuditStatusTask treats as refused. The cast below requires the
		// list worker's context to be an Activity.
		worker.startUserIconTask(member, 2L, holder);
		((Activity)worker.listWorker.mContext).setResult(Activity.RESULT_OK);
	}
	
}
