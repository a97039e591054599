/*
 * Server stand-in (own code): group spaces, in the XML that the app's
 * analysis/* handlers read. A group space (Store.groupSpaces, listed by MainPage's
 * listGroupSpace.action) is bound to a folder of the personal tree: its files are that folder's
 * files, so a file uploaded into the group is an upload into the folder. createGroupSpace makes one
 * (on the folder named, else on a new folder of the group's name); listFiles, searchGroupFile,
 * listGroupMember, getGroupSpaceInfo and getGroupSpaceDynamic (news: an upload for each file in
 * it, newest first) read them; listAuditGroupMember answers that nobody asks to join;
 * cancelGroupSpace dissolves a group that the user created.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Groups extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        if (!c.path().contains("/v2group/") || c.is("/listGroupSpace.action")) {
            return false;
        }
        Store store = Store.get();
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        synchronized (store) {
            long now = System.currentTimeMillis();
            if (c.is("/v2group/createGroupSpace.action")) {
                String name = c.param("groupName", "").trim();
                if (name.isEmpty() || "null".equals(name)) {
                    c.error(400, "InvalidGroupName", "The group name is empty");
                    return true;
                }
                Store.Node folder = null;
                String folderId = c.param("folderId", "");
                if (folderId.matches("-?\\d+")) {
                    folder = store.nodes.get(Long.parseLong(folderId));
                    if (folder == null || !folder.folder || folder.deleted) {
                        c.error(400, "FolderNotFound", "The folder does not exist");
                        return true;
                    }
                    for (Map<String, Object> group : store.groupSpaces) {
                        if (group.get("folderId").equals(folder.id)) {
                            c.error(400, "GroupSpaceExist", "The folder is a group space already");
                            return true;
                        }
                    }
                } else {
                    folder = store.add(Store.ROOT, name, true, 0, now);
                }
                Map<String, Object> group = new LinkedHashMap<String, Object>();
                long id = store.nextId();
                group.put("groupSpaceId", id);
                group.put("groupName", name);
                group.put("groupNumber", 800000 + id);
                group.put("folderId", folder.id);
                group.put("memo", c.param("memo", ""));
                group.put("enterLevel", c.longParam("enterLevel", 2));
                group.put("createTime", Xml.date(now));
                group.put("lastOpTime", Xml.date(now));
                group.put("memberCount", 1);
                group.put("maxMemberCount", 500);
                group.put("groupStatus", 0);
                group.put("hasNew", 0);
                store.groupSpaces.add(group);
                store.groupMembers.put(id, new ArrayList<String>(java.util.Collections.singletonList(s.user.loginName)));
                c.xml("<groupSpaceList>" + Xml.el("count", 1) + groupXml(store, group) + "</groupSpaceList>");
                return true;
            }
            Map<String, Object> group = group(c, store);
            if (group == null) {
                return true;
            }
            long groupId = (Long) group.get("groupSpaceId");
            long root = (Long) group.get("folderId");
            if (c.is("/v2group/listFiles.action")) {
                long folderId = c.longParam("folderId", root);
                if (folderId <= 0) {
                    folderId = root;
                }
                Store.Node folder = store.nodes.get(folderId);
                if (folder == null || folder.deleted || !within(store, folderId, root)) {
                    c.error(400, "FolderNotFound", "The folder is not in the group");
                    return true;
                }
                List<Store.Node> children = store.children(folderId);
                long rev = 0;
                StringBuilder items = new StringBuilder();
                for (Store.Node node : children) {
                    rev = Math.max(rev, node.rev);
                    items.append(node.folder ? "<folder>" : "<file>").append(fields(node))
                            .append(creator(s.user)).append(node.folder ? Xml.el("groupSpaceId", groupId) : "")
                            .append(node.folder ? "</folder>" : "</file>");
                }
                c.xml("<listFiles>" + Xml.el("lastRev", rev) + Xml.el("role", 1) + "<fileList>"
                        + Xml.el("count", children.size()) + items + "</fileList></listFiles>");
            } else if (c.is("/v2group/searchGroupFile.action")) {
                String word = c.param("likeFileName", "").toLowerCase();
                List<Store.Node> found = new ArrayList<Store.Node>();
                collect(store, root, word, found);
                StringBuilder xml = new StringBuilder("<listFiles>" + Xml.el("lastRev", 0) + "<fileList>"
                        + Xml.el("count", found.size()));
                for (Store.Node node : found) {
                    xml.append(node.folder ? "<folder>" : "<file>").append(fields(node))
                            .append(node.folder ? "</folder>" : "</file>");
                }
                c.xml(xml.append("</fileList></listFiles>").toString());
            } else if (c.is("/v2group/listGroupMember.action")) {
                List<String> members = store.groupMembers.get(groupId);
                c.xml("<groupMemberSpaceResp>" + Xml.el("count", members.size()) + members(store, members)
                        + "</groupMemberSpaceResp>");
            } else if (c.is("/v2group/getGroupSpaceInfo.action")) {
                // The group's details, the user's role (1 creator, 3 member), the creator, and the
                // members when memberFlag is 1.
                List<String> members = store.groupMembers.get(groupId);
                StringBuilder xml = new StringBuilder("<groupSpaceInfo>");
                for (String key : new String[] {"groupSpaceId", "groupName", "groupNumber", "folderId", "memo",
                        "enterLevel", "createTime", "lastOpTime", "maxMemberCount", "hasNew"}) {
                    xml.append(Xml.el(key, group.get(key)));
                }
                Store.User creator = store.users.get(members.get(0));
                xml.append(Xml.el("publicLevel", 2)).append(Xml.el("rejectGroupNotice", 2))
                        .append(Xml.el("role", members.indexOf(s.user.loginName) == 0 ? 1 : 3))
                        .append(Xml.el("memberCount", members.size()))
                        .append("<creator>").append(Xml.el("userAccount", members.get(0)))
                        .append(Xml.el("nickname", creator != null ? creator.nickName : members.get(0)))
                        .append("</creator>");
                if (c.longParam("memberFlag", 0) == 1) {
                    xml.append("<groupMemberList>").append(members(store, members)).append("</groupMemberList>");
                }
                c.xml(xml.append("</groupSpaceInfo>").toString());
            } else if (c.is("/v2group/listAuditGroupMember.action")) {
                // Nobody asks to join: the stand-in serves no join requests.
                c.xml("<auditGroupMemberListResp>" + Xml.el("count", 0) + "</auditGroupMemberListResp>");
            } else if (c.is("/v2group/getGroupSpaceDynamic.action")) {
                c.xml(dynamics(store, group, s.user));
            } else if (c.is("/v2group/cancelGroupSpace.action")) {
                // Its creator dissolves the group; its folder stays in the creator's tree.
                if (store.groupMembers.get(groupId).indexOf(s.user.loginName) != 0) {
                    c.error(400, "PermissionDenied", "Only the group's creator dissolves it");
                } else {
                    store.groupSpaces.remove(group);
                    store.groupMembers.remove(groupId);
                    System.out.println("standin: " + s.user.loginName + " dissolved the group " + group.get("groupName"));
                    c.xml("<cancelGroupSpace/>");
                }
            } else {
                c.error(404, "NotFound", "No stand-in for " + c.path());
            }
        }
        return true;
    }

    /** The group the request names (groupSpaceId) when the user is a member; else the error is sent. */
    private static Map<String, Object> group(Call c, Store store) throws Exception {
        long id = c.longParam("groupSpaceId", -1);
        for (Map<String, Object> group : store.groupSpaces) {
            if (group.get("groupSpaceId").equals(id)) {
                return group;
            }
        }
        // A folder listing names the folder; its group is the one whose folder holds it.
        long folderId = c.longParam("folderId", -1);
        for (Map<String, Object> group : store.groupSpaces) {
            if (within(store, folderId, (Long) group.get("folderId"))) {
                return group;
            }
        }
        c.error(400, "GroupSpaceNotExist", "The group space does not exist");
        return null;
    }

    /** The members' elements; the first is the creator (role 1), the others members (role 3). */
    private static String members(Store store, List<String> members) {
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < members.size(); i++) {
            Store.User user = store.users.get(members.get(i));
            xml.append("<groupMember>").append(Xml.el("groupUserId", 900000 + i))
                    .append(Xml.el("role", i == 0 ? 1 : 3)).append(Xml.el("userAccount", members.get(i)))
                    .append(Xml.el("nickname", user != null ? user.nickName : members.get(i)))
                    .append(Xml.el("userName", members.get(i))).append(Xml.el("userLevel", 0))
                    .append("</groupMember>");
        }
        return xml.toString();
    }

    /** A group's element in a group list, with its creator (the first member). */
    static String groupXml(Store store, Map<String, Object> group) {
        StringBuilder xml = new StringBuilder("<groupSpace>");
        for (Map.Entry<String, Object> field : group.entrySet()) {
            xml.append(Xml.el(field.getKey(), field.getValue()));
        }
        String account = store.groupMembers.get((Long) group.get("groupSpaceId")).get(0);
        Store.User user = store.users.get(account);
        xml.append("<creator>").append(Xml.el("userAccount", account))
                .append(Xml.el("nickname", user != null ? user.nickName : account)).append("</creator>");
        return xml.append("</groupSpace>").toString();
    }

    private static String fields(Store.Node node) {
        return Xml.el("id", node.id) + Xml.el(node.folder ? "parentFolderId" : "parentId", node.parentId)
                + Xml.el("name", node.name) + Xml.el("createDate", Xml.date(node.createDate))
                + Xml.el("lastOpTime", Xml.date(node.lastOpTime)) + Xml.el("rev", node.rev)
                + (node.folder ? "" : Xml.el("size", node.size) + Xml.el("md5", node.md5) + Xml.el("mediaType", node.mediaType));
    }

    private static String creator(Store.User user) {
        return "<creator>" + Xml.el("userAccount", user.loginName) + Xml.el("nickname", user.nickName) + "</creator>";
    }

    private static boolean within(Store store, long id, long root) {
        for (int depth = 0; depth < 100 && id != 0; depth++) {
            if (id == root) {
                return true;
            }
            Store.Node node = store.nodes.get(id);
            if (node == null) {
                return false;
            }
            id = node.parentId;
        }
        return false;
    }

    private static void collect(Store store, long folderId, String word, List<Store.Node> found) {
        for (Store.Node node : store.children(folderId)) {
            if (node.name.toLowerCase().contains(word)) {
                found.add(node);
            }
            if (node.folder) {
                collect(store, node.id, word, found);
            }
        }
    }

    /** The news: one upload dynamic per file in the group, newest first. */
    private static String dynamics(Store store, Map<String, Object> group, Store.User user) {
        List<Store.Node> files = new ArrayList<Store.Node>();
        collect(store, (Long) group.get("folderId"), "", files);
        StringBuilder xml = new StringBuilder("<groupSpaceDynamic>" + Xml.el("groupSpaceId", group.get("groupSpaceId")));
        StringBuilder list = new StringBuilder();
        int amount = 0;
        for (int i = files.size() - 1; i >= 0; i--) {
            Store.Node node = files.get(i);
            if (node.folder) {
                continue;
            }
            amount++;
            list.append("<dynamic>").append(Xml.el("dynamicId", node.id)).append(Xml.el("dynamicType", 1))
                    .append(Xml.el("opTime", Xml.date(node.lastOpTime)))
                    .append("<user>").append(Xml.el("userId", user.userId)).append(Xml.el("userAccount", user.loginName))
                    .append(Xml.el("nickname", user.nickName)).append("</user>")
                    .append("<fileDynamicList><fileDynamic>").append(Xml.el("fileId", node.id))
                    .append(Xml.el("fileName", node.name)).append(Xml.el("parentFolderId", node.parentId))
                    .append(Xml.el("mediaType", node.mediaType)).append(Xml.el("isDelete", 0))
                    .append("</fileDynamic></fileDynamicList></dynamic>");
        }
        return xml.append(Xml.el("amount", amount)).append("<dynamicList>").append(list)
                .append("</dynamicList></groupSpaceDynamic>").toString();
    }
}
