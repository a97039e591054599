/*
 * Server stand-in (own code): the calls that the start and the main page make when they open
 * (areas 0 and 1 of JOBS.md): the configs file, the version check, the splash config, the root
 * folder's info, group spaces, the user's messages and the user-action report's answer (the folder
 * listing is in Files). Answers come from the account store.
 */
package standin;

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
        if (c.is("/v2Report/userActionReport.action")) {
            // The report is taken; the stand-in asks for no further reporting (switch off).
            Store.Session s = c.session();
            if (s != null) {
                c.xml("<reportResponse>" + Xml.el("reportSwitch", 0) + Xml.el("dataReportingInterval", 86400)
                        + Xml.el("speedSampleInterval", 86400) + Xml.el("speedSampleDataLimit", 0)
                        + Xml.el("transferErrorDataLimit", 0) + "</reportResponse>");
            }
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
                    xml.append(Groups.groupXml(store, group));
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
}
