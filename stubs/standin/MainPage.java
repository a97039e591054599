/*
 * Server stand-in (own code): the calls that the start and the main page make when they open
 * (areas 0, 1 and 3 of JOBS.md): the configs file, the version check, the splash config, the
 * folder listing (listFiles.action, read by analysis/FileListHandler2) and the folder's info,
 * group spaces and the user's messages. Answers come from the account store.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MainPage extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/download/client/configs/configs.xml")) {
            c.xml("<configList></configList>");
            return true;
        }
        if (c.is("/clientVersionCheck.action")) {
            // This build is the newest: no upgrade.
            c.xml("<clientVersionCheck>" + Xml.el("upgrade", 0) + Xml.el("clientVersion", c.param("version", ""))
                    + "</clientVersionCheck>");
            return true;
        }
        if (c.is("/include/splash/splashconfig.xml")) {
            // No splash images are scheduled.
            c.xml("<splashconfigList>" + Xml.el("lastupdated", "") + "</splashconfigList>");
            return true;
        }
        if (c.is("/listFiles.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            long folderId = c.longParam("folderId", Store.ROOT);
            List<Store.Node> children;
            String lastRev;
            synchronized (store) {
                Store.Node folder = store.nodes.get(folderId);
                if (folderId != Store.ROOT && (folder == null || !folder.folder || folder.deleted)) {
                    c.error(400, "FileNotFound", "The folder does not exist");
                    return true;
                }
                children = store.children(folderId);
                long rev = 0;
                for (Store.Node node : children) {
                    rev = Math.max(rev, node.rev);
                }
                lastRev = Long.toString(rev);
            }
            sort(children, c.param("orderBy", "filename"), "true".equals(c.param("descending")));
            int pageSize = (int) c.longParam("pageSize", 0);
            int pageNum = (int) Math.max(1, c.longParam("pageNum", 1));
            int count = children.size();
            if (pageSize > 0) {
                int from = Math.min(count, (pageNum - 1) * pageSize);
                children = children.subList(from, Math.min(count, from + pageSize));
            }
            StringBuilder xml = new StringBuilder("<listFiles>" + Xml.el("lastRev", lastRev) + "<fileList>");
            for (Store.Node node : children) {
                xml.append(node.folder ? "<folder>" : "<file>").append(Xml.el("id", node.id))
                        .append(Xml.el("name", node.name)).append(Xml.el("createDate", Xml.date(node.createDate)))
                        .append(Xml.el("lastOpTime", Xml.date(node.lastOpTime))).append(Xml.el("rev", node.rev))
                        .append(Xml.el("starLabel", node.starLabel));
                if (!node.folder) {
                    xml.append(Xml.el("size", node.size)).append(Xml.el("md5", node.md5))
                            .append(Xml.el("mediaType", node.mediaType));
                }
                xml.append(node.folder ? "</folder>" : "</file>");
            }
            xml.append(Xml.el("count", count)).append("</fileList></listFiles>");
            c.xml(xml.toString());
            return true;
        }
        if (c.is("/getFolderInfo.action")) {
            // The main page checks the root folder's revision against the listing it shows.
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            long folderId = c.longParam("folderId", Store.ROOT);
            synchronized (store) {
                Store.Node folder = store.nodes.get(folderId);
                if (folderId != Store.ROOT && (folder == null || !folder.folder || folder.deleted)) {
                    c.error(400, "FileNotFound", "The folder does not exist");
                    return true;
                }
                long created = folder == null ? 0 : folder.createDate;
                c.xml("<folderInfo>" + Xml.el("id", folderId) + Xml.el("parentFolderId", folder == null ? 0 : folder.parentId)
                        + Xml.el("name", folder == null ? "" : folder.name) + Xml.el("createDate", Xml.date(created))
                        + Xml.el("lastOpTime", Xml.date(folder == null ? created : folder.lastOpTime))
                        + Xml.el("rev", store.folderRev(folderId)) + "</folderInfo>");
            }
            return true;
        }
        if (c.is("/listGroupSpace.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<groupSpaceList>");
            synchronized (store) {
                xml.append(Xml.el("count", store.groupSpaces.size()));
                for (Map<String, Object> group : store.groupSpaces) {
                    xml.append("<groupSpace>");
                    for (Map.Entry<String, Object> field : group.entrySet()) {
                        xml.append(Xml.el(field.getKey(), field.getValue()));
                    }
                    xml.append("</groupSpace>");
                }
            }
            c.xml(xml.append("</groupSpaceList>").toString());
            return true;
        }
        if (c.is("/queryUserMessage.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<userMessage>");
            synchronized (store) {
                xml.append(Xml.el("count", store.messages.size())).append("<messageList>");
                for (Map<String, Object> message : store.messages) {
                    xml.append("<userMsg>");
                    for (Map.Entry<String, Object> field : message.entrySet()) {
                        xml.append(Xml.el(field.getKey(), field.getValue()));
                    }
                    xml.append("</userMsg>");
                }
            }
            c.xml(xml.append("</messageList></userMessage>").toString());
            return true;
        }
        return false;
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
                if (orderBy.toLowerCase().contains("size")) {
                    return Long.compare(a.size, b.size);
                }
                if (orderBy.toLowerCase().contains("time") || orderBy.toLowerCase().contains("date")) {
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
}
