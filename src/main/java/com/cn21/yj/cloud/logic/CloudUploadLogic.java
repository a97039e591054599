/*
 * Sends a request to store selected videos in a cloud space, showing a loading dialog while it
 * runs and logging the call. upload shows the dialog, builds a log record with a fresh random
 * request id, records the start, and hands the request to CloudUploadApi. Both callback paths hide
 * the dialog, record the end or the error with the elapsed time, and turn the outcome into a
 * message for the caller's UploadCallback. The dialog is created on first use and reused by later
 * uploads on the same instance.
 */
package com.cn21.yj.cloud.logic;

import android.content.Context;
import android.support.annotation.Keep;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.base.view.LoadingDialog;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.api.CloudUploadApi;
import com.cn21.yj.cloud.model.InterfaceLogBean;

import java.util.UUID;

/**
 * 转存个人云逻辑层
 */
public class CloudUploadLogic {

    private Context context;

    private CloudUploadApi uploadApi;

    /**
     * Created lazily by showLoading; hideLoading dismisses it only while it is showing.
     */
    private LoadingDialog loadingDialog;

    @Keep
    public CloudUploadLogic(Context context) {
        this.context = context;
        uploadApi = new CloudUploadApi();
    }

    @Keep
    public interface UploadCallback {
        void onSuccess(String msg);

        void onFailed(int code, String msg);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 上传
     */
    @Keep
    public void upload(String ownerId, String parentId, String videoIdList,
                       String sourceId, UploadCallback uploadListen) {
        showLoading();
        String uuid = NetworkUtils.getClientId();
        //生成请求唯一id
        String requestId = UUID.randomUUID().toString();
        final InterfaceLogBean logBean = new InterfaceLogBean();
        // Names the logged interface so the start, end and error records of this call can be
        // matched.
        logBean.api = "initUploadStatusToFamilyCloud";
        //公共日志记录
        NetworkUtils.recordStart(logBean, context, requestId);
        //耗时开始
        final long startTime = System.currentTimeMillis();
        // The same requestId goes to recordStart and to the request, which ties the log record to
        // this call.
        uploadApi.requestUpload(requestId, ownerId, uuid, parentId, videoIdList, sourceId,
                new Callback<BaseEntity>() {
                    @Override
                    public void onResponse(int code, BaseEntity entity) {
                        hideLoading();
                        //数据上报
                        NetworkUtils.recordEnd(logBean, context, code, entity, startTime, "转存个人云");
                        // There are two levels of code here: code is the transport status and
                        // entity.code is the business result. Success needs transport 0, a
                        // non-null entity and entity.code 0.
                        if (code == 0 && entity != null) {
                            if (entity.code == 0) {
                                uploadListen.onSuccess(entity.msg);
                            } else {
                                // Business code 100017 passes the server's own message through;
                                // every other business code is translated by ErrorMessageUtils.
                                uploadListen.onFailed(entity.code,
                                        entity.code == 100017 ? entity.msg : ErrorMessageUtils.getErrorMessage(entity.msg, entity.code));
                            }
                        } else {
                            // A transport OK with a null entity is reported as NO_DATA, so code 0
                            // with entity null gives onFailed(-100001, ...).
                            uploadListen.onFailed(code == Status.OK ? Status.NO_DATA : code,
                                    ErrorMessageUtils.getErrorMessage(context, code == Status.OK ? Status.NO_DATA : code));
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideLoading();
                        //数据上报
                        NetworkUtils.recordError(logBean, context, e, startTime, "转存个人云");
                        // getErrorCode pulls a code from the exception message, or -1 when none is
                        // found. It is called twice with the same exception, so the code and the
                        // message agree.
                        uploadListen.onFailed(Status.getErrorCode(e),
                                ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
                    }
                });

    }
}
