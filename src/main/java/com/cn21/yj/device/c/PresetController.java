package com.cn21.yj.device.c;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.device.model.DevicePresetList;
import com.cn21.yj.device.model.DevicePresetPoint;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The preset positions of a pan-tilt camera on the module's server: the list, and adding one with
 * the picture taken at that position. While a preset's picture is being taken the controller is
 * capturing.
 */
public class PresetController {

    /** The longest preset name. */
    public static final int NAME_INPUT_LIMIT = 10;

    static final String PATH_LIST = "/api/device/getPresetList";
    static final String PATH_ADD = "/api/device/addPreset";
    static final String PATH_DELETE = "/api/device/deletePreset";

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(String errorMsg);
    }

    private final Context context;
    private boolean capturing;

    public PresetController(Context context) {
        this.context = context;
    }

    public void beginPresetCapture() {
        capturing = true;
    }

    public void cancelPresetCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    private <T extends BaseEntity> com.cn21.yj.app.net.Callback<T> answer(final Callback<T> callback) {
        return new com.cn21.yj.app.net.Callback<T>() {
            @Override
            public void onResponse(int code, T entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    callback.onSuccess(entity);
                } else if (code == Status.OK && entity != null) {
                    callback.onFailure(ErrorMessageUtils.getErrorMessage(entity.msg, entity.code));
                } else {
                    callback.onFailure(ErrorMessageUtils.getErrorMessage(context, code == Status.OK ? Status.NO_DATA : code));
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onFailure(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)));
            }
        };
    }

    public void getPresetList(String deviceId, Callback<DevicePresetList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceId);
        YjHttp.post(context, PATH_LIST, params, DevicePresetList.class, answer(callback));
    }

    /**
     * Saves the camera's current position as a preset with the name and picture; the picture's
     * capture ends with it.
     */
    public void addPreset(String deviceId, String name, File picture, String fileName,
                          Callback<DevicePresetPoint> callback) {
        capturing = false;
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceId);
        params.put("presetName", name);
        YjHttp.upload(context, PATH_ADD, params, "presetPic", picture, fileName, DevicePresetPoint.class, answer(callback));
    }

    /**
     * Removes the preset at the index.
     */
    public void deletePreset(String deviceId, int index, Callback<BaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceId);
        params.put("index", String.valueOf(index));
        YjHttp.post(context, PATH_DELETE, params, BaseEntity.class, answer(callback));
    }
}
