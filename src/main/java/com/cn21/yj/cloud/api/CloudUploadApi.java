package com.cn21.yj.cloud.api;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.YjHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Request of the camera service that transfers recordings to the user's family cloud disk.
 */
public class CloudUploadApi {
    static final String PATH_UPLOAD = "cloud/initUploadStatusToFamilyCloud";

    /**
     * Asks the service to transfer the recordings videoIdList (comma separated) of device ownerId
     * into folder parentId of the cloud disk; requestId identifies the request, uuid the client,
     * sourceId the name the transfer is shown under.
     */
    public void requestUpload(String requestId, String ownerId, String uuid, String parentId,
                              String videoIdList, String sourceId, Callback<BaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("ownerId", ownerId);
        params.put("uuid", uuid);
        params.put("parentId", parentId);
        params.put("videoIdList", videoIdList);
        params.put("sourceId", sourceId);
        YjHttp.post(null, PATH_UPLOAD, params, BaseEntity.class, callback);
    }
}
