/*
 * Server stand-in (own code): the corporate cloud, on the personal session
 * key that the corp screens reuse, in the JSON that the corp SDK's parsers read (errors as
 * {"errorCode","errorMsg"}). The corporations the account belongs to (Store.corps: listCorp) and
 * each one's details (getCorpInfo) and file tree (Store.corpNodes, under its corpFolderId):
 * listCompanyFiles (and its search by name), getCompanyFileInfo, createCompanyFolder and
 * removeCompanyFile, renameCompanyFile; its shared folders (Store.corpShares, each one's tree in
 * corpNodes under its fileId): listJoinCorpCoshare, listCoshareFile, getCoshareFileInfo,
 * createCoshareFile, renameCoshareFile and putShareFile2Recycle; saveCompanyFile and
 * saveCoshareFile copy files, with their bytes, into the personal cloud's folder 来自企业云 (the
 * folder the app's 转存 names); the upload (createCorpUploadFile, getCorpUploadFileStatus, the PUT
 * of the bytes, commitCorpUploadFile) and the download (getFileDownloadUrl and the bytes it
 * names), for the company's files and a share's alike, the bytes kept on the file's node.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Corp extends Area {

    /** Where an upload's bytes go and a file's bytes are read (a host that stubs/hosts maps). */
    private static final String DATA = "http://upload.cloud.189.cn/corp/file/data";

    /** The personal cloud's folder that 转存 saves into (the app's saveAs_dest_path: 个人云/来自企业云). */
    private static final String SAVED = "来自企业云";

    @Override
    boolean serve(Call c) throws Exception {
        if (!c.is("/api/listCorp.action") && !c.is("/api/listCompanyFiles.action") && !c.is("/api/getCorpInfo.action")
                && !c.is("/api/getCompanyFileInfo.action")
                && !c.is("/api/createCompanyFolder.action") && !c.is("/api/removeCompanyFile.action")
                && !c.is("/api/createCorpUploadFile.action") && !c.is("/api/getCorpUploadFileStatus.action")
                && !c.is("/api/commitCorpUploadFile.action") && !c.is("/api/getFileDownloadUrl.action")
                && !c.is("/corp/file/data") && !c.is("/api/renameCompanyFile.action")
                && !c.is("/api/listJoinCorpCoshare.action") && !c.is("/api/listCoshareFile.action")
                && !c.is("/api/getCoshareFileInfo.action") && !c.is("/api/createCoshareFile.action")
                && !c.is("/api/renameCoshareFile.action") && !c.is("/api/putShareFile2Recycle.action")
                && !c.is("/api/saveCompanyFile.action") && !c.is("/api/saveCoshareFile.action")) {
            return false;
        }
        Store store = Store.get();
        Store.Session s = Store.get().session(c.header("SessionKey"));
        if (s == null) {
            c.text(400, "application/json; charset=UTF-8", error("InvalidSessionKey", "Invalid session key"));
            return true;
        }
        synchronized (store) {
            if (c.is("/corp/file/data")) {
                data(c, store);
                return true;
            }
            if (c.is("/api/listCorp.action")) {
                StringBuilder json = new StringBuilder("{\"data\":[");
                for (Map<String, Object> corp : store.corps) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{");
                    boolean first = true;
                    for (Map.Entry<String, Object> field : corp.entrySet()) {
                        json.append(first ? "" : ",").append(Xml.js(field.getKey())).append(':').append(Xml.js(field.getValue()));
                        first = false;
                    }
                    json.append("}");
                }
                c.json(json.append("]}").toString());
                return true;
            }
            Map<String, Object> corp = null;
            for (Map<String, Object> each : store.corps) {
                corp = String.valueOf(each.get("corpId")).equals(c.param("corpId")) ? each : corp;
            }
            if (corp == null) {
                c.text(400, "application/json; charset=UTF-8", error("CorpNotExist", "The corporation does not exist"));
                return true;
            }
            if (c.is("/api/getCorpInfo.action")) {
                // A corporation made here is on the basic service and not expired.
                c.json("{\"corpId\":" + corp.get("corpId") + ",\"corpName\":" + Xml.js(corp.get("corpName"))
                        + ",\"managerName\":" + Xml.js(s.user.nickName) + ",\"isCreator\":" + corp.get("isCreator")
                        + ",\"createTime\":" + Xml.js(corp.get("createTime")) + ",\"modifyTime\":" + Xml.js(corp.get("createTime"))
                        + ",\"isPro\":false,\"isExpire\":false,\"spaceType\":1}");
                return true;
            }
            if (c.is("/api/listJoinCorpCoshare.action")) {
                StringBuilder data = new StringBuilder();
                int count = 0;
                for (Map<String, Object> share : store.corpShares) {
                    if (share.get("corpId").equals(corp.get("corpId"))) {
                        data.append(count++ == 0 ? "{" : ",{");
                        for (Map.Entry<String, Object> field : share.entrySet()) {
                            data.append(data.charAt(data.length() - 1) == '{' ? "" : ",").append(Xml.js(field.getKey()))
                                    .append(':').append(Xml.js(field.getValue()));
                        }
                        data.append("}");
                    }
                }
                c.json("{\"recordCount\":" + count + ",\"data\":[" + data + "]}");
                return true;
            }
            // A call that names a share (coshareId) works on its tree as the company's calls do on the company's.
            long root = (Long) corp.get("corpFolderId");
            if (c.param("coshareId") != null) {
                Map<String, Object> share = null;
                for (Map<String, Object> each : store.corpShares) {
                    share = each.get("corpId").equals(corp.get("corpId"))
                            && String.valueOf(each.get("coshareId")).equals(c.param("coshareId")) ? each : share;
                }
                if (share == null) {
                    c.text(400, "application/json; charset=UTF-8", error("CoshareNotExist", "The shared folder does not exist"));
                    return true;
                }
                root = (Long) share.get("fileId");
            }
            long now = System.currentTimeMillis();
            if (c.is("/api/saveCompanyFile.action") || c.is("/api/saveCoshareFile.action")) {
                List<Store.Node> saved = new ArrayList<Store.Node>();
                for (String id : c.param("fileIdList", "").split(",")) {
                    Store.Node node = id.trim().matches("\\d+") ? store.corpNodes.get(Long.parseLong(id.trim())) : null;
                    if (node == null) {
                        c.text(400, "application/json; charset=UTF-8", error("FileNotFound", "The file does not exist"));
                        return true;
                    }
                    saved.add(node);
                }
                Store.Node into = null;
                for (Store.Node folder : store.children(Store.ROOT)) {
                    into = folder.folder && folder.name.equals(SAVED) ? folder : into;
                }
                into = into == null ? store.add(Store.ROOT, SAVED, true, 0, now) : into;
                for (Store.Node node : saved) {
                    copy(store, node, into.id, now);
                }
                c.json("{}");
                return true;
            }
            if (c.is("/api/renameCompanyFile.action") || c.is("/api/renameCoshareFile.action")) {
                Store.Node node = store.corpNodes.get(c.longParam("fileId", -1));
                String name = c.param(c.is("/api/renameCoshareFile.action") ? "newFileName" : "fileName", "").trim();
                if (node == null) {
                    c.text(400, "application/json; charset=UTF-8", error("FileNotFound", "The file does not exist"));
                } else if (name.isEmpty()) {
                    c.text(400, "application/json; charset=UTF-8", error("InvalidArgument", "The name is empty"));
                } else {
                    node.name = name;
                    node.lastOpTime = now;
                    node.rev = Math.max(node.rev + 1, now / 1000);
                    c.json("{}");
                }
                return true;
            }
            if (c.is("/api/getCompanyFileInfo.action") || c.is("/api/getCoshareFileInfo.action")) {
                long id = c.longParam("fileId", root);
                id = id <= 0 ? root : id;
                Store.Node node = store.corpNodes.get(id);
                if (node == null && id != root) {
                    c.text(400, "application/json; charset=UTF-8", error("FileNotFound", "The file does not exist"));
                    return true;
                }
                if (node == null) {
                    // The root folder: named after the corporation, its rev that of its listing.
                    node = new Store.Node();
                    node.id = root;
                    node.name = String.valueOf(corp.get("corpName"));
                    node.folder = true;
                    for (Store.Node child : store.corpNodes.values()) {
                        node.rev = child.parentId == root ? Math.max(node.rev, child.rev) : node.rev;
                    }
                }
                c.json(nodeJson(node, corp));
            } else if (c.is("/api/listCompanyFiles.action") || c.is("/api/listCoshareFile.action")) {
                long folderId = c.longParam(c.is("/api/listCoshareFile.action") ? "parentId" : "fileId", root);
                folderId = folderId <= 0 ? root : folderId;
                // A search (fileNameLike) lists the names that hold its words, in the subfolders too
                // when recursive.
                String like = c.param("fileNameLike");
                boolean deep = like != null && "true".equals(c.param("recursive"));
                List<Store.Node> list = new ArrayList<Store.Node>();
                for (Store.Node node : store.corpNodes.values()) {
                    if ((deep ? under(store, node, folderId) : node.parentId == folderId) && (like == null || node.name.contains(like))) {
                        (node.folder ? list.subList(0, countFolders(list)) : list).add(node);
                    }
                }
                long rev = 0;
                StringBuilder data = new StringBuilder();
                for (Store.Node node : list) {
                    rev = Math.max(rev, node.rev);
                    data.append(data.length() == 0 ? "" : ",").append(nodeJson(node, corp));
                }
                c.json("{\"recordCount\":" + list.size() + ",\"rev\":\"" + rev + "\",\"path\":[],\"data\":[" + data + "]}");
            } else if (c.is("/api/createCompanyFolder.action") || c.is("/api/createCoshareFile.action")) {
                long parentId = c.longParam("parentId", root);
                parentId = parentId <= 0 ? root : parentId;
                String name = c.param("fileName", "").trim();
                if (name.isEmpty()) {
                    c.text(400, "application/json; charset=UTF-8", error("InvalidArgument", "The folder name is empty"));
                    return true;
                }
                Store.Node node = new Store.Node();
                node.id = store.nextId();
                node.parentId = parentId;
                node.name = name;
                node.folder = true;
                node.createDate = now;
                node.lastOpTime = now;
                node.rev = now / 1000;
                store.corpNodes.put(node.id, node);
                c.json(nodeJson(node, corp));
            } else if (c.is("/api/createCorpUploadFile.action")) {
                long parentId = c.longParam("parentId", root);
                parentId = parentId <= 0 ? root : parentId;
                Store.Node parent = store.corpNodes.get(parentId);
                if (parentId != root && (parent == null || !parent.folder)) {
                    c.text(400, "application/json; charset=UTF-8", error("FolderNotFound", "The parent folder does not exist"));
                    return true;
                }
                // A pending upload gathers its bytes until its commit puts the file in the folder.
                Store.Upload upload = new Store.Upload();
                upload.id = store.nextId();
                upload.parentId = parentId;
                upload.name = c.param("fileName", "file");
                upload.size = c.longParam("fileSize", 0);
                upload.md5 = c.param("md5", "");
                store.uploads.put(upload.id, upload);
                c.json(uploadJson(upload, corp));
            } else if (c.is("/api/getCorpUploadFileStatus.action")) {
                Store.Upload upload = store.uploads.get(c.longParam("uploadFileId", -1));
                if (upload == null) {
                    c.text(400, "application/json; charset=UTF-8", error("UploadFileNotFound", "The upload does not exist"));
                } else {
                    String json = uploadJson(upload, corp);
                    c.json(json.substring(0, json.length() - 1) + ",\"size\":" + upload.received.length + "}");
                }
            } else if (c.is("/api/commitCorpUploadFile.action")) {
                Store.Upload upload = store.uploads.get(c.longParam("uploadFileId", -1));
                if (upload == null || upload.received.length < upload.size) {
                    c.text(400, "application/json; charset=UTF-8", error("UploadFileNotFound", "The upload is not complete"));
                    return true;
                }
                store.uploads.remove(upload.id);
                for (Store.Node old : new ArrayList<Store.Node>(store.corpNodes.values())) {
                    if (old.parentId == upload.parentId && old.name.equals(upload.name)) {
                        remove(store, old.id);
                    }
                }
                Store.Node node = new Store.Node();
                node.id = store.nextId();
                node.parentId = upload.parentId;
                node.name = upload.name;
                node.createDate = now;
                node.lastOpTime = now;
                node.rev = now / 1000;
                Store.setData(node, upload.received);
                store.corpNodes.put(node.id, node);
                c.json(nodeJson(node, corp));
            } else if (c.is("/api/getFileDownloadUrl.action")) {
                Store.Node node = store.corpNodes.get(c.longParam("fileId", -1));
                if (node == null || node.folder) {
                    c.text(400, "application/json; charset=UTF-8", error("FileNotFound", "The file does not exist"));
                } else {
                    c.json("{\"fileDownloadUrl\":" + Xml.js(DATA + "?fileId=" + node.id) + "}");
                }
            } else {
                for (String id : c.param("fileIdList", "").split(",")) {
                    if (id.trim().matches("\\d+")) {
                        remove(store, Long.parseLong(id.trim()));
                    }
                }
                c.json("{}");
            }
        }
        return true;
    }

    /** The data calls: PUT of an upload's bytes (its UploadFileId header), GET of a file's bytes. */
    private static void data(Call c, Store store) throws Exception {
        if ("PUT".equals(c.method())) {
            String id = c.header("UploadFileId");
            Store.Upload upload = id == null ? null : store.uploads.get(Long.parseLong(id.trim()));
            if (upload == null) {
                c.text(400, "application/json; charset=UTF-8", error("UploadFileNotFound", "The upload does not exist"));
                return;
            }
            byte[] body = c.body();
            byte[] all = java.util.Arrays.copyOf(upload.received, upload.received.length + body.length);
            System.arraycopy(body, 0, all, upload.received.length, body.length);
            upload.received = all;
            c.json("{}");
            return;
        }
        Store.Node node = store.corpNodes.get(c.longParam("fileId", -1));
        if (node == null || node.folder) {
            c.text(404, "application/json; charset=UTF-8", error("FileNotFound", "The file does not exist"));
        } else {
            c.bytes(200, "application/octet-stream", node.data);
        }
    }

    private static String uploadJson(Store.Upload upload, Map<String, Object> corp) {
        return "{\"uploadFileId\":" + upload.id + ",\"fileUploadUrl\":" + Xml.js(DATA)
                + ",\"fileCommitUrl\":" + Xml.js("https://api-b.cloud.189.cn/api/commitCorpUploadFile.action?corpId="
                + corp.get("corpId") + "&uploadFileId=" + upload.id) + ",\"fileDataExists\":0}";
    }

    private static int countFolders(List<Store.Node> list) {
        int n = 0;
        while (n < list.size() && list.get(n).folder) {
            n++;
        }
        return n;
    }

    private static boolean under(Store store, Store.Node node, long folderId) {
        for (Store.Node at = node; at != null; at = store.corpNodes.get(at.parentId)) {
            if (at.parentId == folderId) {
                return true;
            }
        }
        return false;
    }

    private static void remove(Store store, long id) {
        for (Store.Node child : new ArrayList<Store.Node>(store.corpNodes.values())) {
            if (child.parentId == id) {
                remove(store, child.id);
            }
        }
        store.corpNodes.remove(id);
    }

    /** A copy of the file, or of the folder and all it holds, with the bytes, under the personal folder. */
    private static void copy(Store store, Store.Node node, long parentId, long now) {
        Store.Node copy = store.add(parentId, node.name, node.folder, 0, now);
        if (node.folder) {
            for (Store.Node child : new ArrayList<Store.Node>(store.corpNodes.values())) {
                if (child.parentId == node.id) {
                    copy(store, child, copy.id, now);
                }
            }
        } else {
            Store.setData(copy, node.data);
        }
    }

    private static String nodeJson(Store.Node node, Map<String, Object> corp) {
        return "{\"isFolder\":" + (node.folder ? 1 : 0) + ",\"fileId\":\"" + node.id + "\",\"parentId\":\"" + node.parentId
                + "\",\"corpId\":\"" + corp.get("corpId") + "\",\"fileName\":" + Xml.js(node.name) + ",\"fileSize\":" + node.size
                + ",\"md5\":" + Xml.js(node.md5) + ",\"createTime\":" + Xml.js(Xml.date(node.createDate))
                + ",\"modifyTime\":" + Xml.js(Xml.date(node.lastOpTime)) + ",\"rev\":\"" + node.rev + "\",\"editable\":true}";
    }

    private static String error(String code, String message) {
        return "{\"errorCode\":" + Xml.js(code) + ",\"errorMsg\":" + Xml.js(message) + "}";
    }
}
