/*
 * Server stand-in (own code): the personal files, on the account store's file
 * tree: the folder listing (listFiles.action, read by analysis/FileListHandler2) and its media
 * filter, folder create and rename, file rename, move, delete (one and a batch, into the recycle
 * bin; the batch task of type DELETE, batch/createBatchTask.action, JSON, is done at once, and
 * Share's batch/checkBatchTask.action reports the ids it deleted), search by part of a name, star and
 * unstar with the starred list, and a file's info; the recent uploads (listCloudDynamic.action,
 * XML): the user's files newest first, grouped by folder, a page before the timeStamp cursor.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Files extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/listFiles.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            long folderId = c.longParam("folderId", Store.ROOT);
            List<Store.Node> children;
            synchronized (store) {
                if (folder(store, folderId) == null) {
                    c.error(400, "FileNotFound", "The folder does not exist");
                    return true;
                }
                children = store.children(folderId);
            }
            int mediaType = (int) c.longParam("mediaType", 0);
            if (mediaType > 0) {
                // A media list: only the files of that kind.
                List<Store.Node> matching = new ArrayList<Store.Node>();
                for (Store.Node node : children) {
                    if (!node.folder && node.mediaType == mediaType) {
                        matching.add(node);
                    }
                }
                children = matching;
            }
            c.xml(list("listFiles", children, c));
            return true;
        }
        if (c.is("/searchFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String name = c.param("filename", "").toLowerCase();
            int mediaType = (int) c.longParam("mediaType", 0);
            boolean recursive = c.longParam("recursive", 0) != 0;
            List<Store.Node> found = new ArrayList<Store.Node>();
            synchronized (store) {
                collect(store, c.longParam("folderId", Store.ROOT), recursive, name, mediaType, found);
            }
            c.xml(list("searchFileList", found, c));
            return true;
        }
        if (c.is("/listCloudDynamic.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            synchronized (store) {
                c.xml(dynamics(store, s.user, c.longParam("timeStamp", Long.MAX_VALUE), (int) c.longParam("pageSize", 30)));
            }
            return true;
        }
        if (c.is("/getStarFileList.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            List<Store.Node> starred = new ArrayList<Store.Node>();
            synchronized (store) {
                for (Store.Node node : store.nodes.values()) {
                    if (node.starLabel == 1 && !node.deleted) {
                        starred.add(node);
                    }
                }
            }
            c.xml(list("starFileList", starred, c));
            return true;
        }
        if (c.is("/setStarFile.action") || c.is("/cancelStarFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            synchronized (store) {
                Store.Node node = node(store, c.longParam("fileId", 0));
                if (node == null) {
                    c.error(400, "FileNotFound", "The file does not exist");
                    return true;
                }
                node.starLabel = c.is("/setStarFile.action") ? 1 : 0;
            }
            c.xml("<result>" + Xml.el("code", 0) + "</result>");
            return true;
        }
        if (c.is("/createFolder.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String name = c.param("folderName", "").trim();
            Store.Node made;
            synchronized (store) {
                long parentId = c.longParam("parentFolderId", Store.ROOT);
                if (folder(store, parentId) == null) {
                    c.error(400, "FileNotFound", "The parent folder does not exist");
                    return true;
                }
                String path = c.param("relativePath", "");
                for (String part : path.split("/")) {
                    if (!part.trim().isEmpty()) {
                        Store.Node step = named(store, parentId, part.trim());
                        parentId = (step != null && step.folder ? step : store.add(parentId, part.trim(), true, 0,
                                System.currentTimeMillis())).id;
                    }
                }
                if (name.isEmpty()) {
                    c.error(400, "InvalidArgument", "The folder name is empty");
                    return true;
                }
                made = named(store, parentId, name);
                if (made == null) {
                    made = store.add(parentId, name, true, 0, System.currentTimeMillis());
                } else if (!made.folder) {
                    c.error(400, "FileAlreadyExists", "A file of that name exists");
                    return true;
                }
            }
            c.xml("<folder>" + fields(made) + "</folder>");
            return true;
        }
        if (c.is("/renameFile.action") || c.is("/renameFolder.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String name = c.param(c.is("/renameFile.action") ? "destFileName" : "destFolderName", "").trim();
            Store.Node node;
            synchronized (store) {
                node = node(store, c.longParam(c.is("/renameFile.action") ? "fileId" : "folderId", 0));
                if (node == null) {
                    c.error(400, "FileNotFound", "The file does not exist");
                    return true;
                }
                Store.Node clash = named(store, node.parentId, name);
                if (name.isEmpty() || (clash != null && clash != node)) {
                    c.error(400, "FileAlreadyExists", "The name is empty or taken");
                    return true;
                }
                rename(node, name);
            }
            c.xml((node.folder ? "<folder>" : "<file>") + fields(node) + (node.folder ? "</folder>" : "</file>"));
            return true;
        }
        if (c.is("/batchMoveFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            synchronized (store) {
                long dest = c.longParam("destParentFolderId", Store.ROOT);
                if (folder(store, dest) == null) {
                    c.error(400, "FileNotFound", "The folder does not exist");
                    return true;
                }
                for (String id : c.param("fileIdList", "").split(";")) {
                    Store.Node node = id.trim().isEmpty() ? null : node(store, Long.parseLong(id.trim()));
                    if (node != null && node.id != dest) {
                        node.parentId = dest;
                        node.lastOpTime = System.currentTimeMillis();
                        node.rev = node.lastOpTime / 1000;
                    }
                }
            }
            c.xml("<result>" + Xml.el("code", 0) + "</result>");
            return true;
        }
        if (c.is("/batchDeleteFile.action") || c.is("/deleteFile.action") || c.is("/deleteFolder.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String ids = c.param("fileIdList", c.param("fileId", c.param("folderId", "")));
            synchronized (store) {
                for (String id : ids.split(";")) {
                    Store.Node node = id.trim().isEmpty() ? null : node(store, Long.parseLong(id.trim()));
                    if (node == null && ids.indexOf(';') < 0) {
                        c.error(400, "FileNotFound", "The file does not exist");
                        return true;
                    }
                    if (node != null) {
                        node.deleted = true;
                    }
                }
            }
            c.xml("<result>" + Xml.el("code", 0) + "</result>");
            return true;
        }
        if (c.is("/batch/createBatchTask.action") && "DELETE".equals(c.param("type")) && c.param("familyId") == null) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            List<Long> deleted = new ArrayList<Long>();
            String taskId;
            synchronized (store) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"fileId\"\\s*:\\s*\"?(-?\\d+)").matcher(c.param("taskInfos", ""));
                while (m.find()) {
                    Store.Node node = node(store, Long.parseLong(m.group(1)));
                    if (node != null) {
                        node.deleted = true;
                        deleted.add(node.id);
                    }
                }
                taskId = "delete-" + store.nextId();
                Share.tasks.put(taskId, deleted);
            }
            System.out.println("standin: batch delete " + taskId + " of " + deleted);
            c.json("{\"taskId\":" + Xml.js(taskId) + "}");
            return true;
        }
        if (c.is("/getFileInfo.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Store.Node node;
            synchronized (store) {
                node = c.param("fileId") != null ? node(store, c.longParam("fileId", 0))
                        : named(store, c.longParam("parentFolderId", Store.ROOT), c.param("fileName", ""));
            }
            if (node == null) {
                c.error(400, "FileNotFound", "The file does not exist");
                return true;
            }
            c.xml((node.folder ? "<folder>" : "<file>") + fields(node) + (node.folder ? "</folder>" : "</file>"));
            return true;
        }
        return false;
    }

    /** The folder with this id (the root included), or null when there is none. */
    static Store.Node folder(Store store, long id) {
        if (id == Store.ROOT) {
            Store.Node root = new Store.Node();
            root.id = Store.ROOT;
            root.folder = true;
            root.name = "";
            return root;
        }
        Store.Node node = node(store, id);
        return node != null && node.folder ? node : null;
    }

    /** The file or folder with this id that is not in the recycle bin, or null. */
    static Store.Node node(Store store, long id) {
        Store.Node node = store.nodes.get(id);
        return node == null || node.deleted ? null : node;
    }

    /** The child of the folder with this name, or null. */
    static Store.Node named(Store store, long parentId, String name) {
        for (Store.Node node : store.children(parentId)) {
            if (node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    private static void rename(Store.Node node, String name) {
        node.name = name;
        node.mediaType = node.folder ? 0 : Store.mediaType(name);
        node.lastOpTime = System.currentTimeMillis();
        node.rev = node.lastOpTime / 1000;
    }

    private static void collect(Store store, long folderId, boolean recursive, String name, int mediaType,
                                List<Store.Node> into) {
        for (Store.Node node : store.children(folderId)) {
            if (node.name.toLowerCase().contains(name) && (mediaType == 0 || node.mediaType == mediaType)) {
                into.add(node);
            }
            if (node.folder && recursive) {
                collect(store, node.id, true, name, mediaType, into);
            }
        }
    }

    /** The fields of a file or folder, as the app's parsers read them. */
    static String fields(Store.Node node) {
        StringBuilder xml = new StringBuilder().append(Xml.el("id", node.id))
                .append(Xml.el("parentFolderId", node.parentId))
                // The search parser reads a folder's parent as parentId, and only a folder's.
                .append(node.folder ? Xml.el("parentId", node.parentId) : "")
                .append(Xml.el("name", node.name)).append(Xml.el("createDate", Xml.date(node.createDate)))
                .append(Xml.el("lastOpTime", Xml.date(node.lastOpTime))).append(Xml.el("rev", node.rev))
                .append(Xml.el("starLabel", node.starLabel));
        if (!node.folder) {
            xml.append(Xml.el("size", node.size)).append(Xml.el("md5", node.md5))
                    .append(Xml.el("mediaType", node.mediaType));
        }
        return xml.toString();
    }

    /** A listing: its folders and files, sorted and paged as the app asks, with the count of all. */
    private static String list(String root, List<Store.Node> nodes, Call c) throws Exception {
        sort(nodes, c.param("orderBy", "filename"), "true".equals(c.param("descending")));
        long rev = 0;
        for (Store.Node node : nodes) {
            rev = Math.max(rev, node.rev);
        }
        int pageSize = (int) c.longParam("pageSize", 0);
        int pageNum = (int) Math.max(1, c.longParam("pageNum", 1));
        int count = nodes.size();
        if (pageSize > 0) {
            int from = Math.min(count, (pageNum - 1) * pageSize);
            nodes = nodes.subList(from, Math.min(count, from + pageSize));
        }
        // The search parser takes the files straight under its root; the others under fileList.
        String inner = root.equals("searchFileList") ? "" : "fileList";
        StringBuilder xml = new StringBuilder("<" + root + ">" + Xml.el("lastRev", rev) + (inner.isEmpty() ? "" : "<fileList>"));
        for (Store.Node node : nodes) {
            xml.append(node.folder ? "<folder>" : "<file>").append(fields(node))
                    .append(node.folder ? "</folder>" : "</file>");
        }
        return xml.append(Xml.el("count", count)).append(inner.isEmpty() ? "" : "</fileList>").append("</").append(root)
                .append(">").toString();
    }

    /** Folders before files, each by the order the app asks (filename, filesize or lastOpTime). */
    private static void sort(List<Store.Node> nodes, final String orderBy, boolean descending) {
        List<Store.Node> folders = new ArrayList<Store.Node>();
        List<Store.Node> files = new ArrayList<Store.Node>();
        for (Store.Node node : nodes) {
            (node.folder ? folders : files).add(node);
        }
        Comparator<Store.Node> order = new Comparator<Store.Node>() {
            @Override
            public int compare(Store.Node a, Store.Node b) {
                String by = orderBy.toLowerCase();
                if (by.contains("size")) {
                    return Long.compare(a.size, b.size);
                }
                if (by.contains("time") || by.contains("date")) {
                    return Long.compare(a.lastOpTime, b.lastOpTime);
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        };
        Collections.sort(folders, order);
        Collections.sort(files, order);
        if (descending) {
            Collections.reverse(folders);
            Collections.reverse(files);
        }
        nodes.clear();
        nodes.addAll(folders);
        nodes.addAll(files);
    }

    /**
     * The recent uploads (listCloudDynamic): a page of the user's files made before the cursor,
     * newest first, grouped by their folder in that order.
     */
    private static String dynamics(Store store, Store.User user, long before, int pageSize) {
        List<Store.Node> files = new ArrayList<Store.Node>();
        for (Store.Node node : store.nodes.values()) {
            if (!node.folder && !node.deleted && node.createDate < before && folder(store, node.parentId) != null) {
                files.add(node);
            }
        }
        Collections.sort(files, new Comparator<Store.Node>() {
            @Override
            public int compare(Store.Node a, Store.Node b) {
                return a.createDate != b.createDate ? Long.compare(b.createDate, a.createDate) : Long.compare(b.id, a.id);
            }
        });
        files = files.subList(0, Math.min(files.size(), Math.max(1, pageSize)));
        java.util.Map<Long, List<Store.Node>> byFolder = new java.util.LinkedHashMap<Long, List<Store.Node>>();
        long min = Long.MAX_VALUE;
        long max = 0;
        for (Store.Node node : files) {
            if (!byFolder.containsKey(node.parentId)) {
                byFolder.put(node.parentId, new ArrayList<Store.Node>());
            }
            byFolder.get(node.parentId).add(node);
            min = Math.min(min, node.createDate);
            max = Math.max(max, node.createDate);
        }
        StringBuilder xml = new StringBuilder("<cloudDynamicList>").append(Xml.el("dynamicListId", 1))
                .append(Xml.el("amount", files.size())).append(Xml.el("minTimeStamp", files.isEmpty() ? 0 : min))
                .append(Xml.el("maxTimeStamp", max));
        for (java.util.Map.Entry<Long, List<Store.Node>> group : byFolder.entrySet()) {
            Store.Node folder = store.nodes.get(group.getKey());
            String path = path(store, group.getKey());
            xml.append("<dynamic>").append(Xml.el("folderId", group.getKey())).append(Xml.el("folderPath", path))
                    .append(Xml.el("name", folder == null ? "全部文件" : folder.name)).append(Xml.el("amount", group.getValue().size()))
                    .append(Xml.el("groupSpaceId", 0)).append(Xml.el("dynamicType", 1))
                    .append(Xml.el("lastOpTime", Xml.date(group.getValue().get(0).createDate))).append(Xml.el("mediaType", 0))
                    .append("<user>").append(Xml.el("userId", user.userId)).append(Xml.el("userAccount", user.loginName))
                    .append(Xml.el("userLevel", 1)).append(Xml.el("nickname", user.nickName)).append("</user>");
            for (Store.Node node : group.getValue()) {
                xml.append("<fileDynamic>").append(Xml.el("mediaType", Store.mediaType(node.name))).append(Xml.el("dynamicType", 1))
                        .append(Xml.el("parentFolderId", node.parentId)).append(Xml.el("fileId", node.id))
                        .append(Xml.el("name", node.name)).append(Xml.el("filePath", path + node.name))
                        .append(Xml.el("lastOpTime", Xml.date(node.createDate))).append(Xml.el("isDelete", 0))
                        .append(Xml.el("isPrivate", 0)).append(Xml.el("size", node.size)).append("</fileDynamic>");
            }
            xml.append("</dynamic>");
        }
        return xml.append("</cloudDynamicList>").toString();
    }

    /** A folder's path from the root, ending in a slash. */
    private static String path(Store store, long folderId) {
        String path = "/";
        for (Store.Node up = store.nodes.get(folderId); up != null; up = store.nodes.get(up.parentId)) {
            path = "/" + up.name + path;
        }
        return path;
    }
}
