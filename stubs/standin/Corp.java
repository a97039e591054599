/*
 * Server stand-in (own code): the corporate cloud (area 11 of JOBS.md), on the personal session
 * key that the corp screens reuse, in the JSON that the corp SDK's parsers read (errors as
 * {"errorCode","errorMsg"}). The corporations the account belongs to (Store.corps: listCorp) and
 * each one's details (getCorpInfo) and file tree (Store.corpNodes, under its corpFolderId):
 * listCompanyFiles, getCompanyFileInfo, createCompanyFolder and removeCompanyFile.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Corp extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        if (!c.is("/api/listCorp.action") && !c.is("/api/listCompanyFiles.action") && !c.is("/api/getCorpInfo.action")
                && !c.is("/api/getCompanyFileInfo.action")
                && !c.is("/api/createCompanyFolder.action") && !c.is("/api/removeCompanyFile.action")) {
            return false;
        }
        Store store = Store.get();
        Store.Session s = Store.get().session(c.header("SessionKey"));
        if (s == null) {
            c.text(400, "application/json; charset=UTF-8", error("InvalidSessionKey", "Invalid session key"));
            return true;
        }
        synchronized (store) {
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
            long root = (Long) corp.get("corpFolderId");
            long now = System.currentTimeMillis();
            if (c.is("/api/getCompanyFileInfo.action")) {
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
            } else if (c.is("/api/listCompanyFiles.action")) {
                long folderId = c.longParam("fileId", root);
                folderId = folderId <= 0 ? root : folderId;
                List<Store.Node> list = new ArrayList<Store.Node>();
                for (Store.Node node : store.corpNodes.values()) {
                    if (node.parentId == folderId) {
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
            } else if (c.is("/api/createCompanyFolder.action")) {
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

    private static int countFolders(List<Store.Node> list) {
        int n = 0;
        while (n < list.size() && list.get(n).folder) {
            n++;
        }
        return n;
    }

    private static void remove(Store store, long id) {
        for (Store.Node child : new ArrayList<Store.Node>(store.corpNodes.values())) {
            if (child.parentId == id) {
                remove(store, child.id);
            }
        }
        store.corpNodes.remove(id);
    }

    private static String nodeJson(Store.Node node, Map<String, Object> corp) {
        return "{\"isFolder\":" + (node.folder ? 1 : 0) + ",\"fileId\":\"" + node.id + "\",\"parentId\":\"" + node.parentId
                + "\",\"corpId\":\"" + corp.get("corpId") + "\",\"fileName\":" + Xml.js(node.name) + ",\"fileSize\":" + node.size
                + ",\"md5\":" + Xml.js(node.md5) + ",\"createTime\":" + Xml.js(Xml.date(node.createDate))
                + ",\"modifyTime\":" + Xml.js(Xml.date(node.lastOpTime)) + ",\"rev\":\"" + node.rev + "\"}";
    }

    private static String error(String code, String message) {
        return "{\"errorCode\":" + Xml.js(code) + ",\"errorMsg\":" + Xml.js(message) + "}";
    }
}
