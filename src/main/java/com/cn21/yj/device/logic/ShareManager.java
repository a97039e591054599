package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.device.model.ShareActivateRes;
import com.cn21.yj.device.model.ShareAddRes;
import com.cn21.yj.device.model.ShareInfoListRes;

/**
 * Sharing a camera: the owner's list of members, their privileges and removal; a member's
 * activation with the code the owner sent, and leaving a share.
 */
public class ShareManager {

    static final String PATH_SHARE_LIST = "/api/share/getShareList";
    static final String PATH_DELETE = "/api/share/deleteShare";
    static final String PATH_PRIVILEGE = "/api/share/updatePrivilege";
    static final String PATH_ACTIVATE = "/api/share/activate";
    static final String PATH_DEACTIVATE = "/api/share/deactivate";
    static final String PATH_STOP = "/api/share/stopShare";
    static final String PATH_ADD = "/api/share/addShare";

    public interface ShareCallback {
        void onShareListLoaded(ShareInfoListRes result);

        void onEmpty(String message);

        void onError(String message);
    }

    public interface ActivateCallback {
        void onSuccess();

        void onError(String message);

        /**
         * A wrong code: remaining is the number of tries left.
         */
        void onError(String message, int remaining);
    }

    private final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    private void send(String path, java.util.Map<String, String> params, final ResultCallback<Void> callback) {
        YjRequests.post(context, path, params, BaseEntity.class, new YjRequests.Answer<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(String message, BaseEntity entity) {
                callback.onError(message);
            }
        });
    }

    public void loadShares(String deviceCode, final ShareCallback callback) {
        YjRequests.post(context, PATH_SHARE_LIST, YjRequests.params("deviceCode", deviceCode),
                ShareInfoListRes.class, new YjRequests.Answer<ShareInfoListRes>() {
                    @Override
                    public void onSuccess(ShareInfoListRes entity) {
                        if (entity.data == null || entity.data.isEmpty()) {
                            callback.onEmpty(entity.msg);
                        } else {
                            callback.onShareListLoaded(entity);
                        }
                    }

                    @Override
                    public void onFailure(String message, ShareInfoListRes entity) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * Removes the members (phone numbers joined by "|") from the share.
     */
    public void deleteShare(String deviceCode, String hostPhoneId, String phoneIds, ResultCallback<Void> callback) {
        send(PATH_DELETE, YjRequests.params("deviceCode", deviceCode, "hostPhoneId", hostPhoneId,
                "sharePhoneIds", phoneIds), callback);
    }

    public void updatePrivilege(String deviceCode, String phoneIds, String privilege, ResultCallback<Void> callback) {
        send(PATH_PRIVILEGE, YjRequests.params("deviceCode", deviceCode, "sharePhoneIds", phoneIds,
                "privilege", privilege), callback);
    }

    public void activate(String deviceCode, String hostPhoneId, String phoneId, String activateCode,
                         final ActivateCallback callback) {
        YjRequests.post(context, PATH_ACTIVATE, YjRequests.params("deviceCode", deviceCode, "hostPhoneId", hostPhoneId,
                "sharePhoneId", phoneId, "activateCode", activateCode), ShareActivateRes.class,
                new YjRequests.Answer<ShareActivateRes>() {
                    @Override
                    public void onSuccess(ShareActivateRes entity) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String message, ShareActivateRes entity) {
                        if (entity != null) {
                            callback.onError(message, entity.chance);
                        } else {
                            callback.onError(message);
                        }
                    }
                });
    }

    public void deactivate(String deviceCode, String hostPhoneId, String phoneId, ResultCallback<Void> callback) {
        send(PATH_DEACTIVATE, YjRequests.params("deviceCode", deviceCode, "hostPhoneId", hostPhoneId,
                "sharePhoneId", phoneId), callback);
    }

    /**
     * A member leaves a device shared with him.
     */
    public void stopShare(String deviceCode, String hostPhoneId, String phoneId, ResultCallback<Void> callback) {
        send(PATH_STOP, YjRequests.params("deviceCode", deviceCode, "hostPhoneId", hostPhoneId,
                "sharePhoneId", phoneId), callback);
    }

    /**
     * Shares the camera with a phone number and the privileges; the answer carries the activation
     * code the member has to enter.
     */
    public void addShare(String deviceCode, String phoneId, String privilege, final ResultCallback<ShareAddRes> callback) {
        YjRequests.post(context, PATH_ADD, YjRequests.params("deviceCode", deviceCode, "sharePhoneId", phoneId,
                "privilege", privilege), ShareAddRes.class, new YjRequests.Answer<ShareAddRes>() {
                    @Override
                    public void onSuccess(ShareAddRes entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message, ShareAddRes entity) {
                        callback.onError(message);
                    }
                });
    }
}
