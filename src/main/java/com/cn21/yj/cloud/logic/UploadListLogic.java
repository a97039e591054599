package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.base.view.LoadingDialog;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.cloud.model.UploadListRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the list of a camera's recordings transferred to the cloud disk.
 */
public class UploadListLogic {
    static final String PATH_UPLOAD_LIST = "cloud/getUploadList";
    static final String EMPTY = "暂无转存记录";

    private final Context context;
    private LoadingDialog loadingDialog;

    public UploadListLogic(Context context) {
        this.context = context;
    }

    public interface UploadListCallback {
        /** The list, with at least one transfer. */
        void onUploadListLoaded(UploadListRes res, String deviceCode);

        void onUploadListEmpty(String msg);

        void onUploadListError(String msg);
    }

    public void requestUploadList(final String deviceCode, final UploadListCallback callback, boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        if (showDialog) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.show();
        }
        YjHttp.post(context, PATH_UPLOAD_LIST, params, UploadListRes.class, new ApiAnswer<UploadListRes>() {
            @Override
            void onSuccess(UploadListRes entity) {
                hideLoading();
                if (entity.data == null || entity.data.isEmpty()) {
                    callback.onUploadListEmpty(EMPTY);
                } else {
                    callback.onUploadListLoaded(entity, deviceCode);
                }
            }

            @Override
            void onFailure(String message) {
                hideLoading();
                callback.onUploadListError(message);
            }
        });
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
