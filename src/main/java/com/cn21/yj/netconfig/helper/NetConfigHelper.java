package com.cn21.yj.netconfig.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.device.model.DeviceBindInfoRes;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.model.DeviceDmsInfo;
import com.cn21.yj.netconfig.request.DeviceBindRequest;
import com.cn21.yj.netconfig.ui.activity.WaitConfigActivity;

/**
 * Starts the network configuration of a camera: from a scanned QR code (a new camera, checked to
 * be free for binding), from bind info already checked, or for a bound camera to be put on
 * another network (reconnect). Before the first screen it fetches the camera model's
 * configuration guide; without it the camera's built-in guide is used. Refusals are shown as a
 * dialog, handed to the DialogCallback when one is set.
 */
public class NetConfigHelper {
    static final String UNSUPPORTED_CODE = "无法识别该二维码，请扫描摄像机上的二维码";
    static final String BOUND_ALREADY = "该设备已被绑定，如需添加请先解除原有绑定";
    static final String BIND_BUSY = "设备正在绑定或解绑中，请稍后再试";

    /** bindStatus values of the service (DeviceBindInfo of the device model). */
    static final int BIND_UNBOUND = 0;
    static final int BIND_BOUND = 2;
    static final int BIND_RELEASED = 4;
    static final int BIND_FAILED = 12;

    private final Context context;
    private final DeviceBindRequest request;
    private DialogCallback dialogCallback;

    public interface DialogCallback {
        void onShowDialog(Dialog dialog);
    }

    public NetConfigHelper(Context context) {
        this(context, new DeviceBindRequest(context));
    }

    NetConfigHelper(Context context, DeviceBindRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }

    /** A QR code scanned from a camera: checks that it is free and starts its configuration. */
    public void handleQrCode(String code) {
        if (!DeviceCodeUtils.isSupportedCode(code)) {
            ToastUtils.show(context, UNSUPPORTED_CODE);
            return;
        }
        final DeviceBindInfo bindInfo = new DeviceBindInfo(DeviceCodeUtils.getDeviceNo(code));
        bindInfo.ctei = DeviceCodeUtils.getCtei(code);
        bindInfo.passwd = DeviceCodeUtils.getPassword(code);
        request.queryBindInfo(bindInfo.deviceCode, new ResultCallback<DeviceBindInfoRes>() {
            @Override
            public void onSuccess(DeviceBindInfoRes res) {
                if (res.bindStatus == BIND_BOUND) {
                    showDialog(BOUND_ALREADY);
                } else if (res.bindStatus == BIND_UNBOUND || res.bindStatus == BIND_RELEASED
                        || res.bindStatus == BIND_FAILED) {
                    fill(bindInfo, res);
                    startBind(bindInfo);
                } else {
                    showDialog(BIND_BUSY);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(context, message);
            }
        });
    }

    /** Bind info already checked (modes and bind code known): starts the configuration. */
    public void startBind(final DeviceBindInfo bindInfo) {
        request.fetchDmsInfo(bindInfo.deviceCode, new ResultCallback<DeviceDmsInfo>() {
            @Override
            public void onSuccess(DeviceDmsInfo info) {
                merge(bindInfo.deviceDmsInfo, info);
                bindInfo.fetchDmsSuccess = true;
                WaitConfigActivity.start(context, bindInfo, null);
            }

            @Override
            public void onError(String message) {
                bindInfo.fetchDmsSuccess = false;
                WaitConfigActivity.start(context, bindInfo, null);
            }
        });
    }

    /** Puts the bound camera deviceCode on another network. */
    public void reconnect(String deviceCode) {
        final DeviceBindInfo bindInfo = new DeviceBindInfo(deviceCode);
        bindInfo.isReconnectCamera = true;
        request.queryBindInfo(deviceCode, new ResultCallback<DeviceBindInfoRes>() {
            @Override
            public void onSuccess(DeviceBindInfoRes res) {
                fill(bindInfo, res);
                startBind(bindInfo);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(context, message);
            }
        });
    }

    static void fill(DeviceBindInfo bindInfo, DeviceBindInfoRes res) {
        bindInfo.confNets = res.confNets;
        bindInfo.setOnceBindCode(res.onceBindCode);
        bindInfo.online = res.onlineStatus == 1;
    }

    /** Takes the texts and pictures the service gave; the built-in ones stay for the rest. */
    static void merge(DeviceDmsInfo target, DeviceDmsInfo fetched) {
        if (!TextUtils.isEmpty(fetched.linkGuideText)) {
            target.linkGuideText = fetched.linkGuideText;
        }
        if (!TextUtils.isEmpty(fetched.linkButtonText)) {
            target.linkButtonText = fetched.linkButtonText;
        }
        if (!TextUtils.isEmpty(fetched.linkImgFirstUrl)) {
            target.linkImgFirstUrl = fetched.linkImgFirstUrl;
        }
        if (!TextUtils.isEmpty(fetched.linkImgSecondUrl)) {
            target.linkImgSecondUrl = fetched.linkImgSecondUrl;
        }
        if (!TextUtils.isEmpty(fetched.resetGuideText)) {
            target.resetGuideText = fetched.resetGuideText;
        }
        if (!TextUtils.isEmpty(fetched.resetButtonText)) {
            target.resetButtonText = fetched.resetButtonText;
        }
        if (!TextUtils.isEmpty(fetched.resetImgUrl)) {
            target.resetImgUrl = fetched.resetImgUrl;
        }
        if (!TextUtils.isEmpty(fetched.exceptionPromptText)) {
            target.exceptionPromptText = fetched.exceptionPromptText;
        }
    }

    private void showDialog(String message) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, message, null);
        dialog.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialogCallback != null) {
            dialogCallback.onShowDialog(dialog);
        } else {
            dialog.show();
        }
    }
}
