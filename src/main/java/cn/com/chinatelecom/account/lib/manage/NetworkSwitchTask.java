/*
 * Runs the pre-Lollipop route switch off the calling thread, because switchToMobileRoute may sleep
 * for up to about 2.5 s. Any Throwable becomes a one-shot -720001 failure carrying the exception
 * text.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

class NetworkSwitchTask implements Runnable{

    final NetworkSwitcher owner;
    final Context context;
    final String target;

    NetworkSwitchTask(NetworkSwitcher owner,Context context, String target){
        this.owner = owner;
        this.context = context;
        this.target = target;
    }
    @Override
    public void run() {
        try {
            owner.switchToMobileRoute(context, target);
        }catch (Throwable e1){
            e1.printStackTrace();
            if(owner.callback!=null){
                String reason = e1 != null ? e1.toString() : "underL切换有异常";
                owner.callback.onSwitchFailed(-720001, reason, -1);
                owner.callback =null;
            }
        }
    }
}
