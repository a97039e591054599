/*
 * Server stand-in (own code): sharing. A link share (createShareLink.action)
 * makes a share of the user's file with its own link and, for an encrypted link (shareType 3),
 * an access code; a share to contacts (shareFile.action) makes one for the numbers given. The
 * sent list (listShareFiles.action), its details (getShareFileDetails.action) and cancel
 * (cancelShareFile.action) work on those shares (Store.shares). The received list
 * (listBeSharedFiles.action) holds the files that another user of the seed shared with this one;
 * saving them (batchSaveFile.action, copyShareFile.action for one) copies them into the folder
 * the call names, the root when it names none. The batch save (batch/createBatchTask.action of
 * type SHARE_SAVE, JSON) copies the share's files of taskInfos into targetFolderId, or into the
 * root's 转存的文件 when it names none, and batch/checkBatchTask.action reports the task done.
 * The received shares also hold a folder, Trip photos, with two pictures; listShareFilesDir.action
 * lists a shared folder's children (a received one, or one the user shared), and
 * getBeShareFileDetails.action gives one received share; getBatchUserInfo.action names the
 * sharers (the other user is 13300002222, nickname friend). A share lasts the shareValidity
 * milliseconds of the account file (for ever without it); the sent list and the details answer a
 * share whose time ran out with status 2, and activeShare.action makes it valid for ever.
 */
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Share extends Area {

    /** The store whose received shares are seeded, and those shares: file nodes of another user. */
    private static Store seeded;
    private static final List<Store.Node> received = new ArrayList<Store.Node>();
    private static final long OTHER_ROOT = -21;
    static final String SHARER = "13300002222";
    private static final String SHARER_NAME = "friend";
    /** Batch tasks by task id, which checkBatchTask reports done: the ids of the copies made or, Files' deletes, of the files deleted. */
    static final Map<String, List<Long>> tasks = new LinkedHashMap<String, List<Long>>();
    private static final String SAVED_FOLDER = "转存的文件";

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.host().startsWith("api-b.")) {
            return false; // the corporate cloud's calls
        }
        if (c.is("/createShareLink.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            int type = (int) c.longParam("shareType", 3);
            Map<String, Object> share;
            synchronized (store) {
                Store.Node node = store.nodes.get(c.longParam("fileId", 0));
                if (node == null || node.deleted || node.parentId == OTHER_ROOT) {
                    c.error(400, "FileNotFound", "The file does not exist");
                    return true;
                }
                share = share(store, node, type, null);
            }
            c.xml("<shareLink>" + Xml.el("fileId", share.get("fileId")) + Xml.el("shareId", share.get("shareId"))
                    + Xml.el("url", share.get("url")) + Xml.el("accessUrl", share.get("url"))
                    + Xml.el("accessCode", share.get("accessCode")) + "</shareLink>");
            return true;
        }
        if (c.is("/shareFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String mobiles = c.param("shareMobile", "");
            synchronized (store) {
                Store.Node node = store.nodes.get(c.longParam("fileId", 0));
                if (node == null || node.deleted || node.parentId == OTHER_ROOT) {
                    c.error(400, "FileNotFound", "The file does not exist");
                    return true;
                }
                if (mobiles.trim().isEmpty()) {
                    c.error(400, "InvalidArgument", "No receiver");
                    return true;
                }
                share(store, node, 1, mobiles);
            }
            c.xml("<shareFile></shareFile>");
            return true;
        }
        if (c.is("/listShareFiles.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<shareFileList>");
            synchronized (store) {
                List<Map<String, Object>> page = page(store.shares, c);
                xml.append(Xml.el("count", store.shares.size()));
                for (Map<String, Object> share : page) {
                    Store.Node node = store.nodes.get((Long) share.get("fileId"));
                    // status 1: a live share (the list and the details read any other as expired)
                    xml.append("<file>").append(Xml.el("id", share.get("fileId")))
                            .append(Xml.el("shareId", share.get("shareId")))
                            .append(Xml.el("shareType", listedType(share)))
                            .append(Xml.el("name", node.name)).append(Xml.el("size", node.size))
                            .append(Xml.el("md5", node.md5)).append(Xml.el("mediaType", Photos.mediaType(node)))
                            .append(Xml.el("createDate", Xml.date(node.createDate))).append(Xml.el("rev", node.rev))
                            .append(Xml.el("shareDate", share.get("shareDate"))).append(Xml.el("status", status(share)))
                            .append(Xml.el("reviewStatus", 1)).append("</file>");
                }
            }
            c.xml(xml.append("</shareFileList>").toString());
            return true;
        }
        if (c.is("/getShareFileDetails.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Map<String, Object> share;
            synchronized (store) {
                share = find(store, c.longParam("shareId", 0), null);
            }
            if (share == null) {
                c.error(400, "ShareNotFound", "The share does not exist");
                return true;
            }
            StringBuilder xml = new StringBuilder("<shareFileDetails>").append(Xml.el("shareType", listedType(share)))
                    .append(Xml.el("status", status(share))).append(Xml.el("reviewStatus", 1))
                    .append(Xml.el("shareUrl", share.get("url"))).append(Xml.el("accessCode", share.get("accessCode")))
                    .append(Xml.el("viewCount", 0)).append(Xml.el("downCount", 0)).append(Xml.el("dumpCount", 0))
                    .append("<sharer>").append(Xml.el("userAccount", s.user.loginName))
                    .append(Xml.el("nickname", s.user.nickName)).append("</sharer>");
            Object receivers = share.get("receivers");
            if (receivers != null) {
                for (String mobile : receivers.toString().split("[,;]")) {
                    xml.append("<receiver>").append(Xml.el("userAccount", mobile.trim()))
                            .append(Xml.el("nickname", mobile.trim())).append("</receiver>");
                }
            }
            c.xml(xml.append("</shareFileDetails>").toString());
            return true;
        }
        if (c.is("/activeShare.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            synchronized (store) {
                Map<String, Object> share = find(store, c.longParam("shareId", 0), null);
                if (share == null) {
                    c.error(400, "ShareNotFound", "The share does not exist");
                    return true;
                }
                share.put("expires", 0L);
            }
            c.xml("<activeShare></activeShare>");
            return true;
        }
        if (c.is("/cancelShareFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Long shareId = c.param("shareId") == null ? null : c.longParam("shareId", 0);
            Long fileId = c.param("fileId") == null ? null : c.longParam("fileId", 0);
            synchronized (store) {
                Map<String, Object> share = find(store, shareId, fileId);
                if (share == null) {
                    c.error(400, "ShareNotFound", "The share does not exist");
                    return true;
                }
                store.shares.remove(share);
            }
            c.xml("<cancelShareFile></cancelShareFile>");
            return true;
        }
        if (c.is("/listBeSharedFiles.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<beSharedFileList>");
            synchronized (store) {
                seed(store);
                xml.append(Xml.el("count", received.size()));
                for (Store.Node node : received) {
                    xml.append("<fileInfo>").append(fileInfo(node)).append("</fileInfo>");
                }
            }
            c.xml(xml.append("</beSharedFileList>").toString());
            return true;
        }
        if (c.is("/getBatchUserInfo.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<userList>");
            for (String account : c.param("account", "").split(";")) {
                Store.User user = store.users.get(account.trim());
                String nickname = SHARER.equals(account.trim()) ? SHARER_NAME : user != null ? user.nickName : null;
                if (nickname != null) {
                    xml.append("<user>").append(Xml.el("userAccount", account.trim())).append(Xml.el("nickname", nickname))
                            .append(Xml.el("headPortraitUrl", "")).append("</user>");
                }
            }
            c.xml(xml.append("</userList>").toString());
            return true;
        }
        if (c.is("/getBeShareFileDetails.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            synchronized (store) {
                seed(store);
                for (Store.Node node : received) {
                    if (node.id + 500000 == c.longParam("shareId", 0)) {
                        c.xml("<beSharedFile>" + fileInfo(node) + "</beSharedFile>");
                        return true;
                    }
                }
            }
            c.error(400, "ShareNotFound", "The share does not exist");
            return true;
        }
        if (c.is("/listShareFilesDir.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<listFiles><fileList>");
            synchronized (store) {
                seed(store);
                Store.Node folder = store.nodes.get(c.longParam("folderId", 0));
                boolean shared = folder != null && (received.contains(folder) || find(store, c.longParam("shareId", 0), null) != null);
                for (Store.Node up = folder; up != null && !shared; up = store.nodes.get(up.parentId)) {
                    shared = received.contains(up);
                }
                if (folder == null || !folder.folder || folder.deleted || !shared) {
                    c.error(400, "FileNotFound", "The folder is not shared");
                    return true;
                }
                List<Store.Node> children = store.children(folder.id);
                xml.append(Xml.el("count", children.size()));
                for (Store.Node node : children) {
                    xml.append(node.folder ? "<folder>" : "<file>").append(Xml.el("id", node.id)).append(Xml.el("name", node.name))
                            .append(node.folder ? "" : Xml.el("size", node.size) + Xml.el("md5", node.md5) + Xml.el("mediaType", Photos.mediaType(node)))
                            .append(Xml.el("createDate", Xml.date(node.createDate))).append(Xml.el("lastOpTime", Xml.date(node.lastOpTime)))
                            .append(Xml.el("rev", node.rev)).append(node.folder ? "</folder>" : "</file>");
                }
            }
            c.xml(xml.append("</fileList></listFiles>").toString());
            return true;
        }
        if (c.is("/batchSaveFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            if (save(c, store, c.longParam("destParentFolderId", Store.ROOT), c.param("fileIdList", "").split(";"))) {
                c.xml("<batchSaveFile></batchSaveFile>");
            }
            return true;
        }
        if (c.is("/copyShareFile.action")) {
            // One received file, saved into parentFolderId (the root when none is given).
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            if (save(c, store, c.longParam("parentFolderId", Store.ROOT), new String[] {c.param("beSharedFileId", "")})) {
                c.xml("<copyShareFile></copyShareFile>");
            }
            return true;
        }
        if (c.is("/batch/createBatchTask.action") && "SHARE_SAVE".equals(c.param("type"))) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            synchronized (store) {
                seed(store);
                c.json(createSaveTask(store, c));
            }
            return true;
        }
        if (c.is("/batch/checkBatchTask.action") && tasks.containsKey(c.param("taskId", ""))) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            List<Long> copies = tasks.get(c.param("taskId"));
            StringBuilder ids = new StringBuilder();
            for (Long id : copies) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            // taskStatus 4: done
            c.json("{\"taskId\":" + Xml.js(c.param("taskId")) + ",\"taskStatus\":4,\"subTaskCount\":" + copies.size()
                    + ",\"successedCount\":" + copies.size() + ",\"failedCount\":0,\"skipCount\":0,\"successedFileIdList\":["
                    + ids + "]}");
            return true;
        }
        return false;
    }

    /** The share id of the last received share (the folder). */
    static long lastReceivedShareId() {
        return received.get(received.size() - 1).id + 500000;
    }

    /** A received file's or folder's fields (a folder has no md5; the sharer's name comes from getBatchUserInfo). */
    private static String fileInfo(Store.Node node) {
        return Xml.el("fileId", node.id) + Xml.el("fileName", node.name) + Xml.el("fileSize", node.size)
                + Xml.el("md5", node.folder ? "" : node.md5) + Xml.el("isFolder", node.folder ? 1 : 0)
                + Xml.el("mediaType", Photos.mediaType(node)) + Xml.el("shareId", node.id + 500000)
                + Xml.el("shareDate", Xml.date(node.createDate)) + Xml.el("shareAccount", SHARER)
                + Xml.el("createDate", Xml.date(node.createDate))
                + Xml.el("lastOpTime", Xml.date(node.lastOpTime)) + Xml.el("rev", node.rev);
    }

    /** Copies the share's files that taskInfos names into the target; the reply to createBatchTask. */
    private static String createSaveTask(Store store, Call c) throws Exception {
        long shareId = c.longParam("shareId", -1);
        Store.Node dest;
        if (c.param("targetFolderId") != null) {
            dest = store.nodes.get(c.longParam("targetFolderId", 0));
            if (c.longParam("targetFolderId", 0) != Store.ROOT && (dest == null || !dest.folder || dest.deleted)) {
                return "{\"errorCode\":\"FileNotFound\",\"message\":\"The folder does not exist\"}";
            }
        } else {
            dest = null;
        }
        List<Store.Node> saving = new ArrayList<Store.Node>();
        for (String info : c.param("taskInfos", "").split("\\}")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"fileId\"\\s*:\\s*\"?(-?\\d+)").matcher(info);
            if (!m.find()) {
                continue;
            }
            Store.Node node = store.nodes.get(Long.parseLong(m.group(1)));
            if (node == null || !received.contains(node) || node.id + 500000 != shareId) {
                return "{\"errorCode\":\"ShareNotFound\",\"message\":\"The shared file does not exist\"}";
            }
            saving.add(node);
        }
        if (saving.isEmpty()) {
            return "{\"errorCode\":\"InvalidArgument\",\"message\":\"No file to save\"}";
        }
        long target = dest != null ? dest.id : Store.ROOT;
        if (dest == null) {
            for (Store.Node node : store.nodes.values()) {
                if (node.parentId == Store.ROOT && node.folder && !node.deleted && SAVED_FOLDER.equals(node.name)) {
                    dest = node;
                }
            }
            target = (dest != null ? dest : store.add(Store.ROOT, SAVED_FOLDER, true, 0, System.currentTimeMillis())).id;
        }
        List<Long> copies = new ArrayList<Long>();
        for (Store.Node node : saving) {
            Store.Node copy = store.add(target, node.name, false, node.size, System.currentTimeMillis());
            copy.mediaType = node.mediaType;
            copies.add(copy.id);
            System.out.println("standin: saved the shared " + node.name + " into folder " + target);
        }
        String taskId = "share-save-" + store.nextId();
        tasks.put(taskId, copies);
        return "{\"taskId\":" + Xml.js(taskId) + "}";
    }

    /** Copies the received files of these ids into the folder; false when the error is answered. */
    private static boolean save(Call c, Store store, long dest, String[] ids) throws Exception {
        synchronized (store) {
            seed(store);
            Store.Node folder = store.nodes.get(dest);
            if (dest != Store.ROOT && (folder == null || !folder.folder || folder.deleted)) {
                c.error(400, "FileNotFound", "The folder does not exist");
                return false;
            }
            List<Store.Node> saving = new ArrayList<Store.Node>();
            for (String id : ids) {
                Store.Node node = id.trim().isEmpty() ? null : store.nodes.get(Long.parseLong(id.trim()));
                if (node == null || !received.contains(node)) {
                    c.error(400, "FileNotFound", "The shared file does not exist");
                    return false;
                }
                saving.add(node);
            }
            for (Store.Node node : saving) {
                Store.Node copy = store.add(dest, node.name, false, node.size, System.currentTimeMillis());
                copy.mediaType = node.mediaType;
            }
        }
        return true;
    }

    /** A new share of the node: shareType 2 a plain link, 3 a link with an access code, 1 to receivers. */
    private static Map<String, Object> share(Store store, Store.Node node, int type, String receivers) {
        long shareId = store.nextId();
        String code = Long.toString(shareId * 7919L % 1679616L, 36);
        Map<String, Object> share = new LinkedHashMap<String, Object>();
        share.put("shareId", shareId);
        share.put("fileId", node.id);
        share.put("shareType", type);
        share.put("url", "https://cloud.189.cn/t/" + code + Long.toString(node.id, 36));
        share.put("accessCode", type == 3 ? String.format("%4s", code).replace(' ', 'a') : "");
        share.put("shareDate", Xml.date(System.currentTimeMillis()));
        long validity = store.setting("shareValidity").isEmpty() ? 0 : Long.parseLong(store.setting("shareValidity"));
        share.put("expires", validity > 0 ? System.currentTimeMillis() + validity : 0L);
        if (receivers != null) {
            share.put("receivers", receivers);
        }
        store.shares.add(0, share);
        return share;
    }

    /** A share's status: 1 valid, 2 its time ran out. */
    private static int status(Map<String, Object> share) {
        long expires = (Long) share.get("expires");
        return expires == 0 || System.currentTimeMillis() < expires ? 1 : 2;
    }

    /** The type that the sent list and the details read: 1 a link share, 3 a share to contacts. */
    private static int listedType(Map<String, Object> share) {
        return share.get("receivers") != null ? 3 : 1;
    }

    private static Map<String, Object> find(Store store, Long shareId, Long fileId) {
        for (Iterator<Map<String, Object>> it = store.shares.iterator(); it.hasNext(); ) {
            Map<String, Object> share = it.next();
            if ((shareId != null && shareId.equals(share.get("shareId")))
                    || (shareId == null && fileId != null && fileId.equals(share.get("fileId")))) {
                return share;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Call c) throws Exception {
        int size = (int) c.longParam("pageSize", 0);
        int num = (int) Math.max(1, c.longParam("pageNum", 1));
        if (size <= 0) {
            return new ArrayList<Map<String, Object>>(all);
        }
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<Map<String, Object>>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The files another user shared with this one, made once per store (outside the user's tree). */
    static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        received.clear();
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        received.add(store.add(OTHER_ROOT, "trip-notes.txt", false, 2048, now - 2 * day));
        Store.Node picture = store.add(OTHER_ROOT, "beach.jpg", false, 4096, now - day);
        picture.mediaType = 1;
        received.add(picture);
        Store.Node folder = store.add(OTHER_ROOT, "Trip photos", true, 0, now - day);
        received.add(folder);
        for (String name : new String[] {"harbour.jpg", "hills.jpg"}) {
            store.add(folder.id, name, false, 3000, now - day).mediaType = 1;
        }
        seeded = store;
        tasks.clear();
        for (Store.Node node : received) {
            System.out.println("standin: received share " + node.name + " (id " + node.id + ", shareId " + (node.id + 500000) + ")");
        }
    }
}
