package com.cn21.yj.doorbell.service;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.doorbell.model.DoorbellCheckUpgradeRes;
import com.cn21.yj.doorbell.model.DoorbellConfig;
import com.cn21.yj.doorbell.model.DoorbellConfigRes;
import com.cn21.yj.doorbell.model.DoorbellDetail;
import com.cn21.yj.doorbell.model.DoorbellDetailRes;
import com.cn21.yj.doorbell.model.DoorbellElectricBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Doorbell requests to the camera service: battery, details, firmware check, settings and the
 * quick replies of a ringing doorbell. Each answer reaches the ResultCallback on the main thread:
 * onSuccess with the data when the service answered code 0, else onError with its message (or a
 * network message).
 */
public class DoorbellApi {
    static final String PATH_ELECTRIC = "doorbell/getElectric";
    static final String PATH_DETAIL = "doorbell/getDetail";
    static final String PATH_CHECK_UPGRADE = "doorbell/checkUpgrade";
    static final String PATH_GET_CONFIG = "doorbell/getConfig";
    static final String PATH_SET_CONFIG = "doorbell/setConfig";
    static final String PATH_SEND_REPLY = "doorbell/sendReply";

    static final String NETWORK_ERROR = "网络异常，请稍后重试";
    static final String SERVER_ERROR = "服务器繁忙，请稍后重试";

    private final Context context;

    public DoorbellApi(Context context) {
        this.context = context;
    }

    /** Battery level and online state of the doorbell. */
    public void fetchElectric(String deviceCode, final ResultCallback<DoorbellElectricBean> callback) {
        YjHttp.post(context, PATH_ELECTRIC, params(deviceCode), DoorbellElectricBean.class,
                new EntityCallback<DoorbellElectricBean, DoorbellElectricBean>(callback) {
                    @Override
                    DoorbellElectricBean data(DoorbellElectricBean entity) {
                        return entity;
                    }
                });
    }

    /** Network, battery and firmware details of the doorbell. */
    public void fetchDetail(String deviceCode, final ResultCallback<DoorbellDetail> callback) {
        YjHttp.post(context, PATH_DETAIL, params(deviceCode), DoorbellDetailRes.class,
                new EntityCallback<DoorbellDetailRes, DoorbellDetail>(callback) {
                    @Override
                    DoorbellDetail data(DoorbellDetailRes entity) {
                        return entity.data;
                    }
                });
    }

    /** Whether newer firmware is waiting for the doorbell. */
    public void fetchNewFirmwareFlag(String deviceCode, final ResultCallback<Boolean> callback) {
        YjHttp.post(context, PATH_CHECK_UPGRADE, params(deviceCode), DoorbellCheckUpgradeRes.class,
                new EntityCallback<DoorbellCheckUpgradeRes, Boolean>(callback) {
                    @Override
                    Boolean data(DoorbellCheckUpgradeRes entity) {
                        return entity.data != null && entity.data.update == 1;
                    }
                });
    }

    /** The doorbell's settings. */
    public void queryConfig(String deviceCode, final ResultCallback<DoorbellConfig> callback) {
        YjHttp.post(context, PATH_GET_CONFIG, params(deviceCode), DoorbellConfigRes.class,
                new EntityCallback<DoorbellConfigRes, DoorbellConfig>(callback) {
                    @Override
                    DoorbellConfig data(DoorbellConfigRes entity) {
                        return entity.data;
                    }
                });
    }

    /** Writes all settings of config to the doorbell. */
    public void setConfig(String deviceCode, DoorbellConfig config, final ResultCallback<BaseEntity> callback) {
        YjHttp.post(context, PATH_SET_CONFIG, config.addParams(params(deviceCode)), BaseEntity.class,
                new EntityCallback<BaseEntity, BaseEntity>(callback) {
                    @Override
                    BaseEntity data(BaseEntity entity) {
                        return entity;
                    }
                });
    }

    /**
     * Answers a ringing doorbell: type "1" plays quick reply alarmTip ("1" to "4"), type "2" the
     * alarm sound.
     */
    public void sendReply(String deviceCode, String type, String alarmTip, final ResultCallback<BaseEntity> callback) {
        Map<String, String> params = params(deviceCode);
        params.put("type", type);
        params.put("alarmTip", alarmTip);
        YjHttp.post(context, PATH_SEND_REPLY, params, BaseEntity.class,
                new EntityCallback<BaseEntity, BaseEntity>(callback) {
                    @Override
                    BaseEntity data(BaseEntity entity) {
                        return entity;
                    }
                });
    }

    private static Map<String, String> params(String deviceCode) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        return params;
    }

    /**
     * Turns an answer of the service into onSuccess(data) for code 0 and onError(message)
     * otherwise.
     */
    abstract static class EntityCallback<E extends BaseEntity, D> implements Callback<E> {
        private final ResultCallback<D> callback;

        EntityCallback(ResultCallback<D> callback) {
            this.callback = callback;
        }

        abstract D data(E entity);

        @Override
        public void onResponse(int code, E entity) {
            if (callback == null) {
                return;
            }
            if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                callback.onSuccess(data(entity));
            } else if (entity != null && entity.msg != null && entity.msg.length() > 0) {
                callback.onError(entity.msg);
            } else {
                callback.onError(SERVER_ERROR);
            }
        }

        @Override
        public void onFailed(Exception e) {
            if (callback != null) {
                callback.onError(NETWORK_ERROR);
            }
        }
    }
}
