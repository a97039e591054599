/*
 * Reports a message for a shared file through reportMessageArrived. The parameters arrive in the
 * order SendMessageProcess gives them, the String message and then the Long file id. Failures are
 * only logged, and onPostExecute delivers nothing, so callers never see a result.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class SendMessageTask extends BaseAsyncTask<Object, Void, Void> {
    final SendMessageProcess owner;

    SendMessageTask(SendMessageProcess owner, BaseActivity context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        try {
            initDefaultPlatformService();
            // The casts are inside the try, so a wrong argument type is logged rather than thrown.
            String sendMessage = (String) params[0];
            Long fileToShareId = (Long) params[1];
    
            mPlatformService.reportMessageArrived(sendMessage, fileToShareId);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
    }
}
