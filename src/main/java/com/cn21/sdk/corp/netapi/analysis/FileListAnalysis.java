/*
 * Splits a folder listing response into folders and files inside a FileList, along with the total
 * "recordCount" and the listing's "rev". The names in the "path" array, except the first, are
 * joined once into a single directory path that every returned item shares. Each "data" element
 * goes to folderList when "isFolder" is 1 and to fileList otherwise, with string ids turned into
 * long and empty ones set to 0.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.FileList;
import com.cn21.sdk.corp.netapi.bean.Folder;
import com.google.gson.JsonSyntaxException;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：文件列表解析器
 */
public class FileListAnalysis extends JsonErrorAnalysis {

    /**
     * Separator from java.io.File, so the built path depends on the platform: "/" on Unix-like
     * systems, "\" on Windows.
     */
    public final String separator = File.separator;
    /**
     * Null until parser runs; each call replaces it.
     */
    public FileList fileList = null;

    @Override
    public void parser(String inputStream) throws JsonSyntaxException, JSONException {
        super.parser(inputStream);
        JSONObject responseJsonObject = new JSONObject(inputStream);
        fileList = new FileList();
        fileList.recordCount = responseJsonObject.optInt("recordCount");
        fileList.rev = responseJsonObject.optString("rev");

        // 路径从第二级开始拼接，跳过首个节点
        JSONArray pathJsonArray = responseJsonObject.optJSONArray("path");
        // Created outside the null check so the items below can always read it; it stays empty
        // when the response has no "path" array.
        StringBuffer sb = new StringBuffer();
        if (pathJsonArray != null) {
            // Starting at index 1 drops the first node: for path names "root", "A", "B" the result
            // on Unix is "A/B/", and with one or zero entries it is empty.
            for (int i = 1; i < pathJsonArray.length(); i++) {
                JSONObject temp = (JSONObject) pathJsonArray.get(i);
                sb.append(temp.optString("fileName"));
                sb.append(separator);
            }
        }

        JSONArray jsonArray = responseJsonObject.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // optInt gives 0 for a missing key, so an element without "isFolder", or with any
                // value other than 1, is treated as a file.
                int isFolder = jsonObject.optInt("isFolder");
                if (isFolder == 1) {
                    Folder folder = new Folder();
                    // An empty string from a missing key becomes 0, so Long.valueOf only sees
                    // non-empty text; non-numeric text still throws NumberFormatException.
                    folder.id = jsonObject.optString("fileId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("fileId"));
                    folder.parentId = jsonObject.optString("parentId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("parentId"));
                    folder.corpId = jsonObject.optString("corpId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("corpId"));
                    folder.coshareId = jsonObject.optString("coshareId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("coshareId"));
                    folder.userId = jsonObject.optString("userId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("userId"));
                    folder.name = jsonObject.optString("fileName");
                    // Every item gets the same path string, since sb is built once before this
                    // loop; trim removes whitespace only, so the trailing separator stays.
                    folder.path = sb.toString().trim();
                    folder.size = jsonObject.optLong("fileSize");
                    folder.createTime = jsonObject.optString("createTime");
                    folder.modifyTime = jsonObject.optString("modifyTime");
                    folder.status = jsonObject.optString("fileStatus");
                    folder.editable = jsonObject.optBoolean("editable");
                    folder.fileAttr = jsonObject.optString("fileAttr");
                    folder.rev = jsonObject.optString("rev");
                    fileList.folderList.add(folder);
                } else {
                    com.cn21.sdk.corp.netapi.bean.File file = new com.cn21.sdk.corp.netapi.bean.File();
                    // Ids follow the same empty-to-0 rule as for folders.
                    file.id = jsonObject.optString("fileId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("fileId"));
                    file.parentId = jsonObject.optString("parentId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("parentId"));
                    file.corpId = jsonObject.optString("corpId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("corpId"));
                    file.coshareId = jsonObject.optString("coshareId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("coshareId"));
                    file.userId = jsonObject.optString("userId").isEmpty() ? 0 : Long.valueOf(jsonObject.optString("userId"));
                    file.name = jsonObject.optString("fileName");
                    file.path = sb.toString().trim();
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
                    // Icon links are set only when the element carries an "icon" object.
                    JSONObject iconJsonObject = jsonObject.optJSONObject("icon");
                    if (iconJsonObject != null) {
                        file.smallUrl = iconJsonObject.optString("smallUrl");
                        file.largeUrl = iconJsonObject.optString("largeUrl");
                    }
                    fileList.fileList.add(file);
                }
            }
        }
    }
}
