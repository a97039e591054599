package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds, renames and deletes the family members (characters) a camera recognises.
 */
public class CharacterUploader {
    static final String PATH_ADD = "character/addMember";
    static final String PATH_RENAME = "character/renameMember";
    static final String PATH_DELETE = "character/deleteMember";
    static final String PATH_UPLOAD_FACE = "character/uploadFace";

    private final Context context;

    public CharacterUploader(Context context) {
        this.context = context;
    }

    /**
     * onSuccess with the service's message; onFailure when the service refused, with its message
     * (may be empty); onError when the request did not get through, with the HTTP status (or -1)
     * and the reason.
     */
    public interface UploadCallback {
        void onSuccess(String result);

        void onError(int statusCode, String reason);

        void onFailure(String failDes);
    }

    /**
     * Adds a member named name from the picture the camera took under randomNum (photo, when
     * given, is the picture's address).
     */
    public void addMember(String deviceCode, String name, String photo, String randomNum, UploadCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("nickname", name);
        params.put("photo", photo);
        params.put("randomNum", randomNum);
        post(PATH_ADD, params, callback);
    }

    public void renameMember(String deviceCode, String memberId, String name, String groupName, UploadCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("memberId", memberId);
        params.put("nickname", name);
        params.put("groupName", groupName);
        post(PATH_RENAME, params, callback);
    }

    public void deleteMember(String deviceCode, String memberId, UploadCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("memberId", memberId);
        post(PATH_DELETE, params, callback);
    }

    private static Map<String, String> params(String deviceCode) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        return params;
    }

    private void post(String path, Map<String, String> params, final UploadCallback callback) {
        YjHttp.post(context, path, params, BaseEntity.class, new Callback<BaseEntity>() {
            @Override
            public void onResponse(int code, BaseEntity entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    callback.onSuccess(entity.msg);
                } else {
                    callback.onFailure(entity != null ? entity.msg : null);
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(Status.getErrorCode(e), e.getMessage());
            }
        });
    }

    /** Answer of a face picture upload: the number the picture is known by. */
    public static class FaceUploadRes extends BaseEntity {
        public String randomNum;
    }

    /**
     * Uploads a face picture (JPEG, Base64) for camera deviceCode; onSuccess gets the number to
     * add the member with (addMember's randomNum).
     */
    public void uploadFace(String deviceCode, String imageBase64, final UploadCallback callback) {
        Map<String, String> params = params(deviceCode);
        params.put("image", imageBase64);
        YjHttp.post(context, PATH_UPLOAD_FACE, params, FaceUploadRes.class, new Callback<FaceUploadRes>() {
            @Override
            public void onResponse(int code, FaceUploadRes entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS
                        && entity.randomNum != null && entity.randomNum.length() > 0) {
                    callback.onSuccess(entity.randomNum);
                } else {
                    callback.onFailure(entity != null ? entity.msg : null);
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(Status.getErrorCode(e), e.getMessage());
            }
        });
    }
}
