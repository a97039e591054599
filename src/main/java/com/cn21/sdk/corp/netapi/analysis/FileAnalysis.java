/*
 * Reads one file's details from a response into a File bean, field by field with org.json, after
 * the base parse. String ids are converted to long with empty values set to 0, icon links come
 * from a nested "icon" object, and the path is built by joining the names in the "path" array.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.google.gson.JsonSyntaxException;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：文件信息解析器
 */
public class FileAnalysis extends JsonErrorAnalysis {

    /**
     * Platform separator from java.io.File, so the joined path uses "/" on Unix-like systems and
     * "\" on Windows.
     */
    public final String separator = File.separator;
    /**
     * Written fully qualified because java.io.File is imported for the separator.
     */
    public com.cn21.sdk.corp.netapi.bean.File file = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        file = new com.cn21.sdk.corp.netapi.bean.File();
        // optString gives an empty string for a missing key, which is mapped to 0 so Long.valueOf
        // only sees non-empty text.
        file.id = jsonObject.optString("fileId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("fileId"));
        file.parentId = jsonObject.optString("parentId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("parentId"));
        file.corpId = jsonObject.optString("corpId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("corpId"));
        file.coshareId = jsonObject.optString("coshareId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("coshareId"));
        file.userId = jsonObject.optString("userId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("userId"));
        file.name = jsonObject.optString("fileName");
        file.size = jsonObject.optLong("fileSize");
        file.md5 = jsonObject.optString("md5");
        file.createTime = jsonObject.optString("createTime");
        file.modifyTime = jsonObject.optString("modifyTime");
        file.mediaType = jsonObject.optInt("mediaType");
        file.fileType = jsonObject.optString("fileType");
        file.status = jsonObject.optString("fileStatus");
        file.editable = jsonObject.optBoolean("editable");
        file.fileAttr = jsonObject.optString("fileAttr");
        file.downloadUrl = jsonObject.optString("downloadUrl");
        file.rev = jsonObject.optString("rev");
        JSONObject iconJsonObject = jsonObject.optJSONObject("icon");
        // Without an "icon" object both icon links are left unset.
        if (iconJsonObject != null) {
            file.smallUrl = iconJsonObject.optString("smallUrl");
            file.largeUrl = iconJsonObject.optString("largeUrl");
        }
        JSONArray pathJsonArray = jsonObject.optJSONArray("path");
        if (pathJsonArray != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pathJsonArray.length(); i++) {
                JSONObject temp = (JSONObject) pathJsonArray.get(i);
                sb.append(temp.optString("fileName"));
                sb.append(separator);
            }
            // Every name, the last one included, is followed by a separator, and trim strips only
            // whitespace, so entries "root" and "docs" give "root/docs/" on Unix. Without a "path"
            // array the path is left unset.
            file.path = sb.toString().trim();
        }
    }
}
