/*
 * Server stand-in (own code): the family cloud, on the family session of the
 * merged login, in the form the family SDK's *Analysis parsers read. The family list
 * (getFamilyList.action, each with the user's role: 1 owner, the first member, 0 member), its
 * members (getMemberList, getMemberInfo, addMember, deleteMember by the owner, exitFamily by a
 * member), its name and the user's name in it (setFamilyRemarkName, setRemarkName), the day's
 * sign-in (exeFamilyUserSign: signed once a day), and its file tree
 * (Store.familyNodes, under the family's rootFolderId): listFiles, getFolderInfo, getFileInfo,
 * createFolder, rename, move, delete, copy, the personal files shared into it
 * (shareFileToFamily), its files saved into the personal tree (saveFileToMember), its upload
 * (createFamilyFile, getFamilyFileStatus, the data PUT and the commit) and download
 * (getFileDownloadUrl and the data it names). The family page's user info answers from the same
 * account; its broadband calls are Broadband's.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Family extends Area {

    /** Where the family's file data is put and read; the stand-in serves these paths. */
    private static final String DATA = "http://family.files.example/family/file/";

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (!c.path().startsWith("/family/") && !c.is("/family/file/data")) {
            return false;
        }
        if (c.is("/family/manage/getFamilyList.action")) {
            Store.Session s = c.familySession();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<familyListResponse>");
            synchronized (store) {
                for (Store.Family family : store.families) {
                    if (family.members.contains(s.user.loginName)) {
                        xml.append("<familyInfo>").append(Xml.el("familyId", family.familyId))
                                .append(Xml.el("remarkName", family.remarkName)).append(Xml.el("type", family.type))
                                .append(Xml.el("userRole", role(family, s.user.loginName))).append(Xml.el("createTime", family.createTime))
                                .append(Xml.el("count", family.members.size())).append(Xml.el("useFlag", 1))
                                .append("</familyInfo>");
                    }
                }
            }
            c.xml(xml.append("</familyListResponse>").toString());
            return true;
        }
        if (c.is("/family/file/data")) {
            return data(c, store);
        }
        Store.Session s = c.familySession();
        if (s == null) {
            return true;
        }
        synchronized (store) {
            if (c.is("/family/file/getUserInfo.action")) {
                long used = 0;
                for (Store.Node node : store.familyNodes.values()) {
                    used += node.size;
                }
                c.xml("<userInfo>" + Xml.el("loginName", s.user.loginName) + Xml.el("capacity", s.user.capacity)
                        + Xml.el("available", s.user.capacity - used) + Xml.el("maxFilesize", 4L << 30)
                        + Xml.el("orderAmount", 0) + "</userInfo>");
                return true;
            }
            if (c.is("/family/manage/createFamily.action")) {
                createFamily(c, s, store);
                return true;
            }
            Store.Family family = family(c, s, store);
            if (family == null) {
                return true;
            }
            if (c.is("/family/manage/getMemberList.action")) {
                StringBuilder xml = new StringBuilder("<memberListResponse>");
                for (String account : family.members) {
                    xml.append(member(family, account, store));
                }
                c.xml(xml.append("</memberListResponse>").toString());
            } else if (c.is("/family/manage/getMemberInfo.action")) {
                c.xml(member(family, s.user.loginName, store));
            } else if (c.is("/family/manage/addMember.action")) {
                String account = c.param("account", "");
                if (!account.matches("1\\d{10}")) {
                    c.error(400, "InvalidAccount", "The account is not a mobile number");
                } else if (family.members.contains(account)) {
                    c.error(400, "FamilyMemberExist", "The account is already a member of the family");
                } else {
                    family.members.add(account);
                    c.xml("<memberInfo>" + Xml.el("account", account) + "</memberInfo>");
                }
            } else if (c.is("/family/manage/deleteMember.action")) {
                // The owner removes another member, named by the userId that the member list gave.
                String account = null;
                for (String each : family.members) {
                    account = userId(each, store) == c.longParam("userId", -1) ? each : account;
                }
                if (account == null) {
                    c.error(400, "MemberInfoNotExist", "The user is not a member of the family");
                } else if (role(family, s.user.loginName) != 1 || role(family, account) == 1) {
                    c.error(400, "DeleteDeniedPermission", "Only the owner removes members, and not themself");
                } else {
                    family.members.remove(account);
                    family.remarkNames.remove(account);
                    c.xml("<deleteMember/>");
                }
            } else if (c.is("/family/manage/exitFamily.action")) {
                // A member leaves; the owner cannot (the family would be cancelled instead).
                if (role(family, s.user.loginName) == 1) {
                    c.error(400, "ExitDeniedPermissions", "The owner cannot leave the family");
                } else {
                    family.members.remove(s.user.loginName);
                    family.remarkNames.remove(s.user.loginName);
                    c.xml("<exitFamily/>");
                }
            } else if (c.is("/family/manage/setFamilyRemarkName.action") || c.is("/family/manage/setRemarkName.action")) {
                // The family's name, or the name the user goes by in it.
                String name = c.param("remarkName", "").trim();
                if (name.isEmpty()) {
                    c.error(400, "InvalidArgument", "The name is empty");
                } else if (c.is("/setFamilyRemarkName.action")) {
                    family.remarkName = name;
                    c.xml("<setFamilyRemarkName/>");
                } else {
                    family.remarkNames.put(s.user.loginName, name);
                    c.xml("<setRemarkName/>");
                }
            } else if (c.is("/family/manage/exeFamilyUserSign.action")) {
                // The day's first sign-in of the user in this family is signed (1); another that day
                // finds it signed already (0).
                String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
                boolean first = !today.equals(family.signDays.put(s.user.loginName, today));
                System.out.println("standin: " + s.user.loginName + " signed in the family " + family.familyId
                        + (first ? " for " + today : ", already signed " + today));
                c.xml("<familySignInfo>" + Xml.el("signFamilyId", family.familyId) + Xml.el("userId", s.user.userId)
                        + Xml.el("signStatus", first ? 1 : 0) + Xml.el("signTime", Xml.date(System.currentTimeMillis()))
                        + Xml.el("bonusSpace", 0) + "</familySignInfo>");
            } else {
                files(c, s, family, store);
            }
        }
        return true;
    }

    /** A new family that the user owns (the broadband pages' trial family), with an empty tree. */
    private static void createFamily(Call c, Store.Session s, Store store) throws Exception {
        int owned = 1;
        for (Store.Family f : store.families) {
            owned += f.members.indexOf(s.user.loginName) == 0 ? 1 : 0;
        }
        Store.Family family = new Store.Family();
        family.familyId = store.nextId();
        family.remarkName = s.user.nickName + "'s family " + owned;
        family.createTime = Xml.date(System.currentTimeMillis());
        family.rootFolderId = store.nextId();
        family.members.add(s.user.loginName);
        store.families.add(family);
        c.xml("<familyInfo>" + Xml.el("familyId", family.familyId) + Xml.el("remarkName", family.remarkName)
                + Xml.el("type", family.type) + Xml.el("userRole", role(family, s.user.loginName))
                + Xml.el("createTime", family.createTime) + Xml.el("count", 1) + "</familyInfo>");
    }

    /** A folder id parameter; absent or 0 (how the app names the root) is the family's root. */
    private static long folderParam(Call c, String name, Store.Family family) throws Exception {
        long id = c.longParam(name, 0);
        return id == 0 ? family.rootFolderId : id;
    }

    /** The family the request names (familyId) when the user is a member; else the error is sent. */
    private static Store.Family family(Call c, Store.Session s, Store store) throws Exception {
        long id = c.longParam("familyId", c.longParam("FamilyId", -1));
        if (id == -1 && c.header("FamilyId") != null) {
            id = Long.parseLong(c.header("FamilyId").trim());
        }
        for (Store.Family family : store.families) {
            if (family.familyId == id && family.members.contains(s.user.loginName)) {
                return family;
            }
        }
        c.error(400, "FamilyNotExist", "The family does not exist or the user is not a member");
        return null;
    }

    private static String member(Store.Family family, String account, Store store) {
        Store.User user = store.users.get(account);
        String name = family.remarkNames.get(account);
        return "<memberInfo>" + Xml.el("remarkName", name != null ? name : user != null ? user.nickName : account)
                + Xml.el("account", account) + Xml.el("userId", userId(account, store))
                + Xml.el("userRole", role(family, account)) + Xml.el("createTime", family.createTime) + "</memberInfo>";
    }

    /** A member's role in the family: 1 the owner (its first member), 0 another member. */
    private static int role(Store.Family family, String account) {
        return family.members.indexOf(account) == 0 ? 1 : 0;
    }

    private static long userId(String account, Store store) {
        Store.User user = store.users.get(account);
        return user != null ? user.userId : 600000 + Math.abs(account.hashCode() % 100000);
    }

    /** The file calls; the store is locked by the caller. */
    private static void files(Call c, Store.Session s, Store.Family family, Store store) throws Exception {
        long now = System.currentTimeMillis();
        if (c.is("/family/file/listFiles.action") || c.is("/family/file/searchFiles.action")) {
            long folderId = folderParam(c, "folderId", family);
            if (folderId != family.rootFolderId && folder(family, folderId, store) == null) {
                c.error(400, "FolderNotFound", "The folder does not exist");
                return;
            }
            String word = c.param("filename", c.param("fileName", ""));
            List<Store.Node> list = new ArrayList<Store.Node>();
            for (Store.Node node : store.familyNodes.values()) {
                boolean inFolder = node.parentId == folderId;
                if (c.is("/searchFiles.action") ? node.name.contains(word) : inFolder) {
                    list.add(node);
                }
            }
            sort(list, c.param("orderBy", "1"), "true".equals(c.param("descending")));
            int count = list.size();
            int pageSize = (int) c.longParam("pageSize", 0);
            int pageNum = (int) Math.max(1, c.longParam("pageNum", 1));
            if (pageSize > 0 && pageSize < 1000) {
                int from = Math.min(count, (pageNum - 1) * pageSize);
                list = list.subList(from, Math.min(count, from + pageSize));
            }
            long rev = 0;
            StringBuilder xml = new StringBuilder("<listFiles>");
            StringBuilder items = new StringBuilder();
            for (Store.Node node : list) {
                rev = Math.max(rev, node.rev);
                items.append(node.folder ? folderXml(node) : fileXml(node));
            }
            xml.append(Xml.el("lastRev", rev)).append("<fileList>").append(Xml.el("count", count)).append(items);
            c.xml(xml.append("</fileList></listFiles>").toString());
        } else if (c.is("/family/file/getFolderInfo.action")) {
            long id = folderParam(c, "folderId", family);
            Store.Node node = id == family.rootFolderId ? root(family) : folder(family, id, store);
            if (node == null) {
                c.error(400, "FolderNotFound", "The folder does not exist");
            } else {
                // The folder's rev is that of its listing (lastRev): the app compares the two.
                long rev = 0;
                for (Store.Node child : store.familyNodes.values()) {
                    rev = child.parentId == node.id ? Math.max(rev, child.rev) : rev;
                }
                String xml = folderXml(node);
                c.xml(xml.substring(0, xml.indexOf("<rev>")) + Xml.el("rev", rev) + "</folder>");
            }
        } else if (c.is("/family/file/getFileInfo.action")) {
            Store.Node node = node(family, c.longParam("fileId", -1), store);
            if (node == null) {
                c.error(400, "FileNotFound", "The file does not exist");
            } else {
                c.xml(node.folder ? folderXml(node) : fileXml(node));
            }
        } else if (c.is("/family/file/createFolder.action")) {
            long parentId = folderParam(c, "parentId", family);
            String name = c.param("folderName", "");
            if (parentId != family.rootFolderId && folder(family, parentId, store) == null) {
                c.error(400, "FolderNotFound", "The parent folder does not exist");
            } else if (name.trim().isEmpty()) {
                c.error(400, "InvalidArgument", "The folder name is empty");
            } else if (named(parentId, name, store) != null) {
                c.error(400, "FileAlreadyExists", "A file or folder of this name exists");
            } else {
                c.xml(folderXml(add(parentId, name, true, now, store)));
            }
        } else if (c.is("/family/file/renameFile.action") || c.is("/family/file/renameFolder.action")) {
            boolean isFolder = c.is("/renameFolder.action");
            Store.Node node = node(family, c.longParam(isFolder ? "folderId" : "fileId", -1), store);
            String name = c.param(isFolder ? "destFolderName" : "destFileName", "");
            if (node == null || node.folder != isFolder) {
                c.error(400, isFolder ? "FolderNotFound" : "FileNotFound", "It does not exist");
            } else if (name.trim().isEmpty()) {
                c.error(400, "InvalidArgument", "The name is empty");
            } else if (!name.equals(node.name) && named(node.parentId, name, store) != null) {
                c.error(400, "FileAlreadyExists", "A file or folder of this name exists");
            } else {
                node.name = name;
                node.lastOpTime = now;
                node.rev = now / 1000;
                c.xml(isFolder ? folderXml(node) : fileXml(node));
            }
        } else if (c.is("/family/file/moveFile.action") || c.is("/family/file/moveFolder.action")) {
            Store.Node node = node(family, c.longParam(c.is("/moveFolder.action") ? "folderId" : "fileId", -1), store);
            long dest = folderParam(c, "destParentId", family);
            if (node == null) {
                c.error(400, "FileNotFound", "The file does not exist");
            } else if (dest != family.rootFolderId && folder(family, dest, store) == null) {
                c.error(400, "FolderNotFound", "The destination folder does not exist");
            } else if (node.folder && within(dest, node.id, store)) {
                c.error(400, "InvalidArgument", "A folder cannot move into itself");
            } else {
                node.parentId = dest;
                node.lastOpTime = now;
                node.rev = now / 1000;
                // moveFile moves folders too (the app moves every item with it) and answers a <file>.
                c.xml(node.folder && c.is("/moveFolder.action") ? folderXml(node) : fileXml(node));
            }
        } else if (c.is("/family/file/deleteFile.action") || c.is("/family/file/deleteFolder.action")) {
            Store.Node node = node(family, c.longParam(c.is("/deleteFolder.action") ? "folderId" : "fileId", -1), store);
            if (node == null) {
                c.error(400, "FileNotFound", "The file does not exist");
            } else {
                remove(node, store);
                c.xml("<deleteFile/>");
            }
        } else if (c.is("/family/file/copyFile.action")) {
            Store.Node node = node(family, c.longParam("fileId", -1), store);
            long dest = folderParam(c, "destParentId", family);
            if (node == null || node.folder) {
                c.error(400, "FileNotFound", "The file does not exist");
            } else {
                c.xml(fileXml(copy(node, dest, c.param("destFileName", node.name), now, store)));
            }
        } else if (c.is("/family/file/shareFileToFamily.action")) {
            // The personal files named (fileIdList, repeated or comma separated) are copied in.
            long dest = folderParam(c, "destParentId", family);
            List<Store.Node> sources = new ArrayList<Store.Node>();
            for (String id : c.queryAll("fileIdList")) {
                Store.Node node = store.nodes.get(Long.parseLong(id.trim()));
                if (node == null || node.deleted || node.folder) {
                    c.error(400, "FileNotFound", "The file " + id + " does not exist");
                    return;
                }
                sources.add(node);
            }
            for (Store.Node node : sources) {
                copy(node, dest, node.name, now, store);
            }
            c.xml("<shareFileToFamily/>");
        } else if (c.is("/family/file/saveFileToMember.action")) {
            // 转存: the family files and folders named (fileIdList, repeated) are copied into the
            // user's personal folder destParentId, by default the root's 来自家庭共享 (made when absent).
            List<Store.Node> sources = new ArrayList<Store.Node>();
            for (String id : c.queryAll("fileIdList")) {
                Store.Node node = node(family, Long.parseLong(id.trim()), store);
                if (node == null) {
                    c.error(400, "FileNotFound", "The file " + id + " does not exist");
                    return;
                }
                sources.add(node);
            }
            long dest = c.longParam("destParentId", 0);
            if (dest == 0) {
                for (Store.Node node : store.children(Store.ROOT)) {
                    dest = node.folder && node.name.equals("来自家庭共享") ? node.id : dest;
                }
                dest = dest != 0 ? dest : store.add(Store.ROOT, "来自家庭共享", true, 0, now).id;
            }
            for (Store.Node node : sources) {
                saveToPersonal(node, dest, now, store);
                System.out.println("standin: " + s.user.loginName + " saved the family's " + node.name + " into the personal folder " + dest);
            }
            c.xml("<saveFileToMember/>");
        } else if (c.is("/family/file/getFileDownloadUrl.action")) {
            Store.Node node = node(family, c.longParam("fileId", -1), store);
            if (node == null || node.folder) {
                c.error(400, "FileNotFound", "The file does not exist");
            } else {
                c.xml(Xml.el("fileDownloadUrl", DATA + "data?fileId=" + node.id + "&familyId=" + family.familyId));
            }
        } else if (c.is("/family/file/createFamilyFile.action")) {
            long parentId = folderParam(c, "parentId", family);
            if (parentId != family.rootFolderId && folder(family, parentId, store) == null) {
                c.error(400, "FolderNotFound", "The parent folder does not exist");
                return;
            }
            // A pending upload is a node that is in no tree yet; its bytes gather in familyData.
            Store.Node upload = new Store.Node();
            upload.id = store.nextId();
            upload.parentId = parentId;
            upload.name = c.param("fileName", "file");
            upload.size = c.longParam("fileSize", 0);
            upload.md5 = c.param("fileMd5", "");
            store.familyUploads.put(upload.id, upload);
            store.familyData.put(upload.id, new byte[0]);
            c.xml("<uploadFile>" + uploadXml(upload, family) + "</uploadFile>");
        } else if (c.is("/family/file/getFamilyFileStatus.action")) {
            Store.Node upload = store.familyUploads.get(c.longParam("uploadFileId", -1));
            if (upload == null) {
                c.error(400, "UploadFileNotFound", "The upload does not exist");
            } else {
                c.xml("<uploadFileStatus>" + uploadXml(upload, family) + Xml.el("dataSize", store.familyData.get(upload.id).length)
                        + "</uploadFileStatus>");
            }
        } else if (c.is("/family/file/commitFamilyFile.action")) {
            Store.Node upload = store.familyUploads.get(c.longParam("uploadFileId", -1));
            if (upload == null || store.familyData.get(upload.id).length < upload.size) {
                c.error(400, "UploadFileNotFound", "The upload is not complete");
                return;
            }
            store.familyUploads.remove(upload.id);
            byte[] data = store.familyData.remove(upload.id);
            Store.Node old = named(upload.parentId, upload.name, store);
            if (old != null) {
                remove(old, store);
            }
            Store.Node node = add(upload.parentId, upload.name, false, now, store);
            setData(node, data, store);
            c.xml(fileXml(node));
        } else {
            c.error(404, "NotFound", "No stand-in for " + c.path());
        }
    }

    /** The data calls: PUT of an upload's bytes, GET of a file's bytes. */
    private static boolean data(Call c, Store store) throws Exception {
        Store.Session s = c.familySession();
        if (s == null) {
            return true;
        }
        synchronized (store) {
            if ("PUT".equals(c.method())) {
                Store.Node upload = store.familyUploads.get(Long.parseLong(c.header("UploadFileId").trim()));
                if (upload == null) {
                    c.error(400, "UploadFileNotFound", "The upload does not exist");
                    return true;
                }
                byte[] body = c.body();
                byte[] received = store.familyData.get(upload.id);
                byte[] all = new byte[received.length + body.length];
                System.arraycopy(received, 0, all, 0, received.length);
                System.arraycopy(body, 0, all, received.length, body.length);
                store.familyData.put(upload.id, all);
                c.xml("<uploadFileData/>");
                return true;
            }
            Store.Node node = store.familyNodes.get(c.longParam("fileId", -1));
            if (node == null) {
                c.error(404, "FileNotFound", "The file does not exist");
            } else {
                c.bytes(200, "application/octet-stream", data(node, store));
            }
        }
        return true;
    }

    private static String uploadXml(Store.Node upload, Store.Family family) {
        return Xml.el("uploadFileId", upload.id) + Xml.el("fileUploadUrl", DATA + "data")
                + Xml.el("fileCommitUrl", "https://api.cloud.189.cn/family/file/commitFamilyFile.action?familyId="
                + family.familyId + "&uploadFileId=" + upload.id)
                + Xml.el("fileDataExists", 0);
    }

    private static Store.Node root(Store.Family family) {
        Store.Node root = new Store.Node();
        root.id = family.rootFolderId;
        root.parentId = 0;
        root.name = family.remarkName;
        root.folder = true;
        return root;
    }

    /** The node of the family's tree, or null. */
    private static Store.Node node(Store.Family family, long id, Store store) {
        Store.Node node = store.familyNodes.get(id);
        return node != null && within(node.id, family.rootFolderId, store) ? node : null;
    }

    private static Store.Node folder(Store.Family family, long id, Store store) {
        Store.Node node = node(family, id, store);
        return node != null && node.folder ? node : null;
    }

    /** True when the node id is the folder or lies under it. */
    private static boolean within(long id, long folderId, Store store) {
        for (int depth = 0; depth < 100; depth++) {
            if (id == folderId) {
                return true;
            }
            Store.Node node = store.familyNodes.get(id);
            if (node == null) {
                return false;
            }
            id = node.parentId;
        }
        return false;
    }

    private static Store.Node named(long parentId, String name, Store store) {
        for (Store.Node node : store.familyNodes.values()) {
            if (node.parentId == parentId && node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    private static Store.Node add(long parentId, String name, boolean folder, long now, Store store) {
        Store.Node node = new Store.Node();
        node.id = store.nextId();
        node.parentId = parentId;
        node.name = name;
        node.folder = folder;
        node.createDate = now;
        node.lastOpTime = now;
        node.rev = now / 1000;
        store.familyNodes.put(node.id, node);
        return node;
    }

    private static Store.Node copy(Store.Node source, long dest, String name, long now, Store store) throws Exception {
        Store.Node old = named(dest, name, store);
        if (old != null) {
            remove(old, store);
        }
        Store.Node node = add(dest, name, false, now, store);
        setData(node, data(source, store), store);
        return node;
    }

    /** Copies a family file, or a folder with all under it, into the personal folder. */
    private static void saveToPersonal(Store.Node node, long dest, long now, Store store) {
        Store.Node copy = store.add(dest, node.name, node.folder, 0, now);
        if (!node.folder) {
            Store.setData(copy, data(node, store));
        }
        for (Store.Node child : new ArrayList<Store.Node>(store.familyNodes.values())) {
            if (child.parentId == node.id) {
                saveToPersonal(child, copy.id, now, store);
            }
        }
    }

    /** A file's bytes: those put for it, else (a seeded or a personal file) the node's own, of its MD5. */
    private static byte[] data(Store.Node node, Store store) {
        byte[] data = store.familyData.get(node.id);
        return data != null ? data : node.data.length == node.size ? node.data : new byte[(int) node.size];
    }

    private static void setData(Store.Node node, byte[] data, Store store) throws Exception {
        store.familyData.put(node.id, data);
        node.size = data.length;
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        node.md5 = hex.toString();
        String ext = node.name.substring(node.name.lastIndexOf('.') + 1).toLowerCase();
        node.mediaType = ext.matches("jpe?g|png|gif|bmp") ? 1 : ext.matches("mp3|m4a|aac|wav") ? 2
                : ext.matches("mp4|3gp|mov|mkv") ? 3 : ext.matches("txt|docx?|xlsx?|pptx?|pdf") ? 4 : 0;
    }

    private static void remove(Store.Node node, Store store) {
        for (Store.Node child : new ArrayList<Store.Node>(store.familyNodes.values())) {
            if (child.parentId == node.id) {
                remove(child, store);
            }
        }
        store.familyNodes.remove(node.id);
        store.familyData.remove(node.id);
    }

    private static String folderXml(Store.Node node) {
        return "<folder>" + Xml.el("id", node.id) + Xml.el("parentId", node.parentId) + Xml.el("name", node.name)
                + Xml.el("createDate", Xml.date(node.createDate)) + Xml.el("lastOpTime", Xml.date(node.lastOpTime))
                + Xml.el("rev", node.rev) + "</folder>";
    }

    private static String fileXml(Store.Node node) {
        return "<file>" + Xml.el("id", node.id) + Xml.el("parentId", node.parentId) + Xml.el("name", node.name)
                + Xml.el("size", node.size) + Xml.el("md5", node.md5) + Xml.el("mediaType", node.mediaType)
                + Xml.el("createDate", Xml.date(node.createDate)) + Xml.el("lastOpTime", Xml.date(node.lastOpTime))
                + Xml.el("rev", node.rev) + Xml.el("favoriteLabel", 0) + "</file>";
    }

    /** Folders before files, by the family SDK's order: 1 name, 2 size, 3 change time, 4 creation time. */
    private static void sort(List<Store.Node> nodes, final String orderBy, boolean descending) {
        final int sign = descending ? -1 : 1;
        Collections.sort(nodes, new Comparator<Store.Node>() {
            @Override
            public int compare(Store.Node a, Store.Node b) {
                if (a.folder != b.folder) {
                    return a.folder ? -1 : 1;
                }
                switch (orderBy) {
                    case "2": return sign * Long.compare(a.size, b.size);
                    case "3": return sign * Long.compare(a.lastOpTime, b.lastOpTime);
                    case "4": return sign * Long.compare(a.createDate, b.createDate);
                    default: return sign * a.name.compareToIgnoreCase(b.name);
                }
            }
        });
    }
}
