/*
 * Reads one folder's details into a Folder bean, field by field with org.json, after the base
 * parse. String ids become long with empty values set to 0. The path is first taken from
 * "filePath" and then replaced by the joined names of the "path" array when that array is present.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.Folder;
import com.google.gson.JsonSyntaxException;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：文件夹信息解析器
 */
public class FolderAnalysis extends JsonErrorAnalysis {

    /**
     * Platform separator from java.io.File.
     */
    public final String separator = File.separator;
    public Folder folder = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject jsonObject = new JSONObject(inputStream);
        folder = new Folder();
        folder.id = jsonObject.optString("fileId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("fileId"));
        folder.parentId = jsonObject.optString("parentId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("parentId"));
        folder.corpId = jsonObject.optString("corpId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("corpId"));
        folder.coshareId = jsonObject.optString("coshareId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("coshareId"));
        folder.userId = jsonObject.optString("userId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("userId"));
        folder.name = jsonObject.optString("fileName");
        folder.size = jsonObject.optLong("fileSize");
        // Kept only when the response has no "path" array, since the block below overwrites it.
        folder.path = jsonObject.optString("filePath");
        folder.createTime = jsonObject.optString("createTime");
        folder.modifyTime = jsonObject.optString("modifyTime");
        // Status is read from the "status" key, not "fileStatus".
        folder.status = jsonObject.optString("status");
        folder.editable = jsonObject.optBoolean("editable");
        folder.fileAttr = jsonObject.optString("fileAttr");
        folder.rev = jsonObject.optString("rev");
        JSONArray pathJsonArray = jsonObject.optJSONArray("path");
        if (pathJsonArray != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pathJsonArray.length(); i++) {
                JSONObject temp = (JSONObject) pathJsonArray.get(i);
                sb.append(temp.optString("fileName"));
                sb.append(separator);
            }
            // Each name is followed by the separator, the last included, so "root" and "work" give
            // "root/work/" on Unix; trim leaves that separator in place.
            folder.path = sb.toString().trim();
        }
    }
}
