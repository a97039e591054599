/*
 * Starts three family-service requests. Each method builds the matching task and registers it with
 * the activity's autoCancel. It then runs the task on the executor from getSerialExecutor and
 * returns the AsyncJob that executeOn gives back. Results come back through a
 * FamilyResultCallback. Its three methods are all empty defaults, so a caller overrides only the
 * one its request triggers.
 */
package com.cn21.ecloud.api;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;

public final class FamilyServiceProcess {


    /**
     * A concrete class rather than an interface, so an anonymous subclass can leave the two
     * callbacks it doesn't need alone.
     */
    public static class FamilyResultCallback {
        public void onTelcomCheck(boolean isTelcom, Exception error) { }
        public void onOrderResult(boolean success, Exception error) { }
        public void onFlowPackStatus(FlowPackStatusInfo statusInfo, Exception error) { }
    }

    public AsyncJob checkTelcomMobile(BaseActivity activity, FamilyResultCallback callback) {
        // The activity is passed twice: once as the task's context, and once as the activity whose
        // isFinishing state gates the callback.
        CheckTelcomMobileTask task = new CheckTelcomMobileTask(this, activity, activity, callback);
        activity.autoCancel(task);
        return task.executeOn(activity.getSerialExecutor(), new Void[0]);
    }

    public AsyncJob orderFlowPack(BaseActivity activity, int packType, FamilyResultCallback callback) {
        OrderFlowPackTask task = new OrderFlowPackTask(this, activity, packType, activity, callback);
        activity.autoCancel(task);
        return task.executeOn(activity.getSerialExecutor(), new Void[0]);
    }

    public AsyncJob getFlowPackStatus(BaseActivity activity, FamilyResultCallback callback) {
        FlowPackStatusTask task = new FlowPackStatusTask(this, activity, activity, callback);
        activity.autoCancel(task);
        return task.executeOn(activity.getSerialExecutor(), new Void[0]);
    }
}
