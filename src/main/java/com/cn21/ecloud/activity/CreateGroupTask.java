/*
 * Creates a group space in the background and routes the result. onPreExecute shows a cancellable
 * loading dialog. createGroupInBackground calls the default platform service and keeps only an
 * ECloudResponseException for reporting. onGroupResult then either opens ContactsForGroupList for
 * the new group or shows an error.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.MessageBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EventBusManager;

import java.util.concurrent.CancellationException;

class CreateGroupTask extends BaseAsyncTask {
    final CreateGroupActivityV2 activity;
    LoadingDialog indicator;
    /**
     * Set only when the server rejects the request; other failures leave it null and get the
     * generic toast.
     */
    ECloudResponseException responseException;

    CreateGroupTask(CreateGroupActivityV2 activity, BaseActivity context) {
        super(context);
        this.indicator = null;
        this.activity = activity;
    }

    protected void onGroupResult(GroupSpaceV2 groupSpace) {
        // The base class's post-execute step runs before any UI work here.
        super.onPostExecute(groupSpace);
        if (this.indicator.isShowing()) {
            this.indicator.dismiss();
        }
        // Once the activity is finishing, the result is dropped without toasts or a new screen.
        if (activity.isFinishing()) {
            return;
        }

        if (groupSpace != null) {
            // The pending "group" message is removed from EventBusManager. The member screen then
            // opens with request code 198 and the new group as a parcelable.
            MessageBean messageBean = new MessageBean("group");
            EventBusManager.getInstance().removeMessage(messageBean);
            Intent intent = new Intent(activity, ContactsForGroupList.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupSpace", groupSpace);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 198);
        } else {
            if (responseException != null) {
                // getErrorMessage falls back to "创建失败". When the message counts as unknown, the
                // feedback dialog replaces the toast.
                String message = CommonUtils.getErrorMessage(activity, responseException, "创建失败");
                if (CommonUtils.isUnknownError(message)) {
                    CommonUtils.showFeedbackDialog(activity, "创建失败", "服务器开小差了，创建失败");
                } else {
                    CommonUtils.showToast(activity, message);
                }
            } else
                CommonUtils.showToast(activity, "创建失败");
        }
    }

    /* 非Javadoc
     * @see com.cn21.ecloud.utils.BaseAsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        return createGroupInBackground(params);
    }

    /**
     * 后台线程，创建群组
     */
    protected GroupSpaceV2 createGroupInBackground(Object... params) {
        // The params order is name, introduction, then four Long values unboxed to long: secrecy
        // type, secrecy access, contacts access and capacity.
        GroupSpaceV2 groupSpace = null;

        String name = (String) params[0];
        String introduction = (String) params[1];

        long secrecyType = (Long) params[2];
        long secrecyAccess = (Long) params[3];
        long contactsAccess = (Long) params[4];
        long capacity = (Long) params[5];

        try {
            initDefaultPlatformService();
            groupSpace = this.mPlatformService.createGroupSpace(name, introduction, secrecyType,
                    secrecyAccess, contactsAccess, capacity, null);
        } catch (CancellationException e) {
            // A cancelled call is only logged, so onGroupResult sees a null group with no response
            // exception.
            CommonUtils.logException(e);
        } catch (ECloudResponseException e) {
            responseException = e;
            CommonUtils.logException(e);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return groupSpace;
    }

    /* 非Javadoc
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        onGroupResult((GroupSpaceV2) result);
    }

    /* 非Javadoc
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog and its cancel listener are built once per task instance. Cancelling the
        // dialog calls the task's cancel through CreateGroupCancelListener.
        if (indicator == null) {
            indicator = new LoadingDialog(activity);
            indicator.setMessage("正在创建...");
            indicator.setOnCancelListener(new CreateGroupCancelListener(this));
        }
        indicator.show();
    }
}
