/*
 * Builds a WorkRoomResult by hand with org.json once the inherited parser has run. It copies the
 * top-level paging fields, then turns each element of the data array into a WorkRoomData and each
 * element of the path array into a path entry, appending both in array order. Missing scalar keys
 * fall back to an empty string or 0. Icon URLs, md5, isOnline and mediaType are read only for
 * entries whose isFolder is 0.
 */
package com.cn21.sdk.corp.netapi.analysis;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.WorkRoomData;
import com.cn21.sdk.corp.netapi.bean.WorkRoomResult;

import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRoomResultAnalysis extends JsonErrorAnalysis {
    /**
     * This is replaced with a new object right after the inherited step. If a later line throws,
     * it holds the partly filled result.
     */
    public WorkRoomResult workRoomResult = null;

    @Override
    public void parser(String json) throws JsonSyntaxException, JSONException {
        super.parser(json);
        JSONObject base = new JSONObject(json);
        workRoomResult = new WorkRoomResult();
        workRoomResult.corpId = base.optString("corpId");
        workRoomResult.pageNum = base.optInt("pageNum");
        workRoomResult.pageSize = base.optInt("pageSize");
        workRoomResult.recordCount = base.optInt("recordCount");
        workRoomResult.rev = base.optLong("rev");

        JSONArray data = base.optJSONArray("data");
        // optJSONArray returns null for a missing or non-array key, so this case, like an empty
        // array, leaves data untouched.
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                // Each element must be an object. Any other value fails this cast after earlier
                // entries have already been added.
                JSONObject dataJson = (JSONObject) data.get(i);
                WorkRoomData workRoomData = new WorkRoomData();
                workRoomData.fileID = dataJson.optString("fileId");
                workRoomData.parentId = dataJson.optString("parentId");
                workRoomData.fileName = dataJson.optString("fileName");
                workRoomData.fileSize = dataJson.optLong("fileSize");
                workRoomData.createTime = dataJson.optString("createTime");
                workRoomData.modifyTime = dataJson.optString("modifyTime");
                workRoomData.fileType = dataJson.optString("fileType");
                // A missing isFolder reads as 0, so that entry is treated as a file and gets the
                // file-only fields below.
                workRoomData.isFolder = dataJson.optLong("isFolder");

                if (workRoomData.isFolder == 0) {//非文件夹
                    JSONObject iconJSON = dataJson.optJSONObject("icon");
                    if (iconJSON != null) {
                        // Each URL is set to an empty string when it is absent or empty. With no
                        // icon object, both URLs keep their defaults, because icon is written into
                        // here, not created.
                        if (TextUtils.isEmpty(iconJSON.optString("smallUrl"))) {
                            workRoomData.icon.smallUrl = "";
                        } else {
                            workRoomData.icon.smallUrl = iconJSON.optString("smallUrl");
                        }

                        if (TextUtils.isEmpty(iconJSON.optString("largeUrl"))) {
                            workRoomData.icon.largeUrl = "";
                        } else {
                            workRoomData.icon.largeUrl = iconJSON.optString("largeUrl");
                        }
                    }

                    if (!dataJson.optString("fileType").isEmpty()) {
                        workRoomData.fileType = dataJson.optString("fileType");
                    }

                    if (!dataJson.optString("md5").isEmpty()) {
                        workRoomData.md5 = dataJson.optString("md5");
                    }

                    // These are set only when the key's string form is non-empty, so absent keys
                    // keep WorkRoomData's defaults; mediaType is narrowed from long to int.
                    if (!dataJson.optString("isOnline").isEmpty()) {
                        workRoomData.isOnline = dataJson.optLong("isOnline");
                    }

                    if (!dataJson.optString("mediaType").isEmpty()) {
                        workRoomData.mediaType = (int) dataJson.optLong("mediaType");
                    }
                }

                // Folders are added as well, just without the file-only fields.
                workRoomResult.data.add(workRoomData);
            }
        }

        JSONArray path = base.optJSONArray("path");
        // Each entry keeps only fileId and fileName, in array order. A missing path array leaves
        // paths untouched.
        if (path != null && path.length() > 0) {
            for (int j = 0; j < path.length(); j++) {
                JSONObject pathJson = (JSONObject) path.get(j);
                com.cn21.sdk.corp.netapi.bean.path pathData = new com.cn21.sdk.corp.netapi.bean.path();
                pathData.fileId = pathJson.optString("fileId");
                pathData.fileName = pathJson.optString("fileName");
                workRoomResult.paths.add(pathData);
            }
        }
    }
}
