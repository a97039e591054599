package com.cn21.yj.device.connect;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.model.DeviceBindInfoRes;
import com.cn21.yj.device.model.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server how a camera stands to the user: free to bind (with the networks it may join
 * and the one-time bind code), bound to this user, or bound to someone else.
 */
public class DeviceBindManager {

    static final String PATH_BIND_STATUS = "/api/device/getBindStatus";

    /** bindStatus of the answer: nobody's. */
    public static final int BIND_NONE = 0;
    /** bindStatus of the answer: the user's own. */
    public static final int BIND_SELF = 1;
    /** bindStatus of the answer: someone else's. */
    public static final int BIND_OTHER = 2;

    /**
     * The answer. checkBindStatus calls onBindable, onAlreadyBound, onBoundByOther or onFailed;
     * connect calls onSuccess, onNeedConfirm, onBoundByOther or onError.
     */
    public abstract static class BindListener {
        public void onBindable(String confNets, String onceBindCode, int onlineStatus) {
        }

        public void onAlreadyBound(DeviceInfo deviceInfo, String errorCode, String failedReason) {
        }

        public void onBoundByOther(String reason) {
        }

        public void onFailed(String failedReason) {
        }

        public void onSuccess(DeviceInfo deviceInfo, String account, String userName) {
        }

        public void onNeedConfirm(String account, String userName, int count) {
        }

        public void onError(String message) {
        }
    }

    private interface Answer {
        void onAnswer(DeviceBindInfoRes res);

        void onFailure(String message);
    }

    private final Context context;

    public DeviceBindManager(Context context) {
        this.context = context;
    }

    private void query(String deviceCode, final Answer answer) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        YjHttp.post(context, PATH_BIND_STATUS, params, DeviceBindInfoRes.class, new Callback<DeviceBindInfoRes>() {
            @Override
            public void onResponse(int code, DeviceBindInfoRes entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    answer.onAnswer(entity);
                } else if (code == Status.OK && entity != null) {
                    answer.onFailure(entity.msg);
                } else {
                    answer.onFailure(ErrorMessageUtils.getErrorMessage(context, code == Status.OK ? Status.NO_DATA : code));
                }
            }

            @Override
            public void onFailed(Exception e) {
                answer.onFailure(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        });
    }

    public void checkBindStatus(String deviceCode, final BindListener listener) {
        query(deviceCode, new Answer() {
            @Override
            public void onAnswer(DeviceBindInfoRes res) {
                if (res.bindStatus == BIND_SELF) {
                    listener.onAlreadyBound(res.data, String.valueOf(res.code), res.msg);
                } else if (res.bindStatus == BIND_OTHER) {
                    listener.onBoundByOther(res.msg);
                } else {
                    listener.onBindable(res.confNets, res.onceBindCode, res.onlineStatus);
                }
            }

            @Override
            public void onFailure(String message) {
                listener.onFailed(message);
            }
        });
    }

    /**
     * For opening a device by its code: the user's own device opens, someone else's is refused,
     * a free one needs the user to confirm the bind.
     */
    public void connect(String deviceCode, final BindListener listener) {
        query(deviceCode, new Answer() {
            @Override
            public void onAnswer(DeviceBindInfoRes res) {
                String account = NetworkUtils.getAccount();
                if (res.bindStatus == BIND_SELF && res.data != null) {
                    listener.onSuccess(res.data, account, res.msg);
                } else if (res.bindStatus == BIND_OTHER) {
                    listener.onBoundByOther(res.msg);
                } else {
                    listener.onNeedConfirm(account, res.msg, res.onlineStatus);
                }
            }

            @Override
            public void onFailure(String message) {
                listener.onError(message);
            }
        });
    }
}
