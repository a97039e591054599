/*
 * Server stand-in (own code): transfers of the personal files.
 * Upload: createUploadFile begins an upload and names its data and commit URLs, the PUT of the
 * bytes (Edrive-UploadFileId, Edrive-UploadFileRange) stores them, getUploadFileStatus tells how
 * many came, commitUploadFile makes the file in its folder. Download: getFileDownloadUrl names a
 * URL whose GET gives the file's bytes. Online unzip: createUnzipTask of type 1 reads a zip file's
 * top level (its stored bytes, with java.util.zip), of type 2 unzips it into a folder;
 * getUnzipTaskInfo reports either done (the entries, or the folder).
 * The upload calls are general: any area's upload (backup, logs) lands in the folder it names.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class Transfer extends Area {

    /** Where the bytes of an upload go and where it is committed (hosts that stubs/hosts maps). */
    private static final String DATA_URL = "https://rest.storage.example/uploadFileData.action";
    private static final String COMMIT_URL = "https://rest.storage.example/commitUploadFile.action";
    private static final String DOWNLOAD_URL = "https://rest.storage.example/downloadFile.action";

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/createUploadFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Store.Upload upload = new Store.Upload();
            synchronized (store) {
                upload.parentId = c.longParam("parentFolderId", Store.ROOT);
                if (Files.folder(store, upload.parentId) == null) {
                    c.error(400, "FileNotFound", "The folder does not exist");
                    return true;
                }
                upload.id = store.nextId();
                upload.name = c.param("fileName", "");
                upload.size = c.longParam("size", 0);
                upload.md5 = c.param("md5", "");
                store.uploads.put(upload.id, upload);
            }
            c.xml("<uploadFile>" + Xml.el("uploadFileId", upload.id)
                    + Xml.el("fileUploadUrl", DATA_URL + "?uploadFileId=" + upload.id)
                    + Xml.el("fileCommitUrl", COMMIT_URL) + Xml.el("fileDataExists", 0) + "</uploadFile>");
            return true;
        }
        if (c.is("/uploadFileData.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String id = c.header("Edrive-UploadFileId");
            byte[] bytes = c.body();
            synchronized (store) {
                Store.Upload upload = store.uploads.get(Long.parseLong(id == null ? c.param("uploadFileId", "0") : id));
                if (upload == null) {
                    c.error(400, "UploadFileNotFound", "No such upload");
                    return true;
                }
                // The range names where the bytes start: "start-end/*".
                String range = c.header("Edrive-UploadFileRange");
                int start = range == null ? upload.received.length : Integer.parseInt(range.substring(0, range.indexOf('-')));
                byte[] received = new byte[Math.max(upload.received.length, start + bytes.length)];
                System.arraycopy(upload.received, 0, received, 0, Math.min(upload.received.length, start));
                System.arraycopy(bytes, 0, received, start, bytes.length);
                upload.received = received;
            }
            c.xml("<uploadFileData></uploadFileData>");
            return true;
        }
        if (c.is("/getUploadFileStatus.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Store.Upload upload;
            synchronized (store) {
                upload = store.uploads.get(c.longParam("uploadFileId", 0));
            }
            if (upload == null) {
                c.error(400, "UploadFileNotFound", "No such upload");
                return true;
            }
            c.xml("<uploadFile>" + Xml.el("uploadFileId", upload.id) + Xml.el("size", upload.received.length)
                    + Xml.el("fileUploadUrl", DATA_URL + "?uploadFileId=" + upload.id)
                    + Xml.el("fileCommitUrl", COMMIT_URL) + Xml.el("fileDataExists", 0) + "</uploadFile>");
            return true;
        }
        if (c.is("/commitUploadFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Store.Node node;
            synchronized (store) {
                Store.Upload upload = store.uploads.get(c.longParam("uploadFileId", 0));
                if (upload == null) {
                    c.error(400, "UploadFileNotFound", "No such upload");
                    return true;
                }
                if (upload.received.length != upload.size) {
                    c.error(400, "UploadFileNotComplete", "Received " + upload.received.length + " of " + upload.size + " bytes");
                    return true;
                }
                store.uploads.remove(upload.id);
                // A file of the same name in the folder gets the new bytes.
                node = Files.named(store, upload.parentId, upload.name);
                if (node == null || node.folder) {
                    node = store.add(upload.parentId, upload.name, false, 0, System.currentTimeMillis());
                }
                Store.setData(node, upload.received);
                node.lastOpTime = System.currentTimeMillis();
                node.rev = node.lastOpTime / 1000;
            }
            c.xml("<file>" + Files.fields(node) + "</file>");
            return true;
        }
        if (c.is("/getFileDownloadUrl.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            long id = c.longParam("fileId", 0);
            synchronized (store) {
                Store.Node node = Files.node(store, id);
                if (node == null || node.folder) {
                    c.error(400, "FileNotFound", "The file does not exist");
                    return true;
                }
            }
            c.xml("<fileDownloadUrl>" + Xml.esc(DOWNLOAD_URL + "?fileId=" + id) + "</fileDownloadUrl>");
            return true;
        }
        if (c.is("/downloadFile.action")) {
            Store.Node node;
            synchronized (store) {
                node = Files.node(store, c.longParam("fileId", 0));
            }
            if (node == null || node.folder) {
                c.error(404, "FileNotFound", "The file does not exist");
                return true;
            }
            c.bytes(200, "application/octet-stream", node.data);
            return true;
        }
        if (c.is("/createUnzipTask.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String taskId;
            synchronized (store) {
                Store.Node zip = Files.node(store, c.longParam("fileId", 0));
                Store.Node dest = Files.folder(store, c.longParam("destFolderId", Store.ROOT));
                if (zip == null || zip.folder || dest == null) {
                    c.json("{\"code\":\"FileNotFound\",\"message\":\"The file or folder does not exist\"}");
                    return true;
                }
                if (c.longParam("type", 2) == 1) {
                    // Type 1 reads the zip's top level, for the unzip screen to list; nothing is made.
                    taskId = Long.toString(store.nextId());
                    java.util.Map<String, Object> task = new java.util.LinkedHashMap<String, Object>();
                    task.put("fileId", zip.id);
                    task.put("dirList", entries(zip.data, task));
                    store.unzipTasks.put(taskId, task);
                    c.json("{\"code\":\"success\",\"taskId\":" + Xml.js(taskId) + ",\"queryInterval\":1000}");
                    return true;
                }
                // The entries go into a folder named after the zip, in the destination folder.
                String name = zip.name.replaceFirst("\\.[^.]*$", "");
                Store.Node folder = Files.named(store, dest.id, name);
                if (folder == null || !folder.folder) {
                    folder = store.add(dest.id, name, true, 0, System.currentTimeMillis());
                }
                int total = unzip(store, zip.data, folder.id);
                taskId = Long.toString(store.nextId());
                java.util.Map<String, Object> task = new java.util.LinkedHashMap<String, Object>();
                task.put("fileId", zip.id);
                task.put("desFolderId", folder.id);
                task.put("desFolderName", folder.name);
                task.put("total", total);
                store.unzipTasks.put(taskId, task);
            }
            c.json("{\"code\":\"success\",\"taskId\":" + Xml.js(taskId) + ",\"queryInterval\":1000}");
            return true;
        }
        if (c.is("/getUnzipTaskInfo.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            java.util.Map<String, Object> task;
            synchronized (store) {
                task = store.unzipTasks.get(c.param("taskId", ""));
            }
            if (task == null) {
                c.json("{\"code\":\"TaskNotFound\",\"message\":\"No such task\"}");
                return true;
            }
            if (task.containsKey("dirList")) {
                c.json("{\"code\":\"success\",\"taskStatus\":1,\"percent\":100,\"queryInterval\":1000,\"data\":{"
                        + "\"fileId\":" + Xml.js(task.get("fileId")) + ",\"total\":" + task.get("total")
                        + ",\"totalUnpackSize\":" + task.get("totalUnpackSize") + ",\"isEncrypt\":false,\"dirList\":"
                        + task.get("dirList") + "}}");
                return true;
            }
            c.json("{\"code\":\"success\",\"taskStatus\":3,\"percent\":100,\"queryInterval\":1000,\"data\":{"
                    + "\"fileId\":" + Xml.js(task.get("fileId")) + ",\"total\":" + task.get("total")
                    + ",\"path\":" + Xml.js("/" + task.get("desFolderName")) + ",\"desFolderName\":"
                    + Xml.js(task.get("desFolderName")) + ",\"desFolderId\":" + task.get("desFolderId") + "}}");
            return true;
        }
        return false;
    }

    /**
     * The zip's top level as a JSON list of entries (isDir, fileName, fileSize, modifyTime); puts
     * their count and the unpacked size of all files into the task.
     */
    private static String entries(byte[] zip, java.util.Map<String, Object> task) throws Exception {
        java.util.Map<String, long[]> top = new java.util.LinkedHashMap<String, long[]>();
        long unpacked = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                long size = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    size += n;
                }
                unpacked += size;
                String name = entry.getName();
                int slash = name.indexOf('/');
                boolean dir = slash >= 0 && slash < name.length() - 1 || entry.isDirectory();
                String first = slash >= 0 ? name.substring(0, slash) : name;
                long[] info = top.get(first);
                if (info == null) {
                    top.put(first, info = new long[] {dir ? 1 : 0, 0, entry.getTime()});
                }
                info[1] += size;
            }
        }
        task.put("total", top.size());
        task.put("totalUnpackSize", unpacked);
        StringBuilder json = new StringBuilder("[");
        for (java.util.Map.Entry<String, long[]> each : top.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append("{\"isDir\":").append(each.getValue()[0] == 1)
                    .append(",\"fileName\":").append(Xml.js(each.getKey())).append(",\"fileSize\":")
                    .append(each.getValue()[1]).append(",\"modifyTime\":")
                    .append(Xml.js(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(each.getValue()[2]))))
                    .append("}");
        }
        return json.append("]").toString();
    }

    /** Unzips the bytes into the folder, making its sub-folders; the number of files made. */
    private static int unzip(Store store, byte[] zip, long folderId) throws Exception {
        int files = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                long parent = folderId;
                String[] parts = entry.getName().split("/");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].isEmpty()) {
                        continue;
                    }
                    boolean last = i == parts.length - 1 && !entry.isDirectory();
                    Store.Node node = Files.named(store, parent, parts[i]);
                    if (last) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        if (node == null || node.folder) {
                            node = store.add(parent, parts[i], false, 0, System.currentTimeMillis());
                        }
                        Store.setData(node, out.toByteArray());
                        files++;
                    } else if (node == null || !node.folder) {
                        node = store.add(parent, parts[i], true, 0, System.currentTimeMillis());
                    }
                    parent = node.id;
                }
            }
        }
        return files;
    }
}
