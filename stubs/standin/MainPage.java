/*
 * Server stand-in (own code): the calls that the start and the main page make when they open:
 * the configs file, the version check, the splash config, the root
 * folder's info, group spaces, the user's messages, the user-action report's answer and the Me
 * tab's daily check-in (userSign records the day for the user; userSignCheck tells whether the user
 * signed today) (the folder listing is in Files). Answers come from the account store.
 */
package standin;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

final class MainPage extends Area {

    /** The day each user last checked in (yyyy-MM-dd; the user's record is made anew by Store.reset()). */
    private static final Map<Store.User, String> SIGNED = Collections.synchronizedMap(new WeakHashMap<Store.User, String>());

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/download/client/configs/configs.xml")) {
            c.xml("<configList></configList>");
            return true;
        }
        if (c.is("/clientVersionCheck.action")) {
            // upgrade 0 offers the newer version that the settings name, 1 says that the request's
            // version is current (99 would force the update).
            String version = c.param("version", "");
            String newest = store.setting("newVersion");
            if (newest.isEmpty() || compareVersions(version, newest) >= 0) {
                c.xml("<clientVersionCheck>" + Xml.el("upgrade", 1) + Xml.el("clientVersion", version)
                        + "</clientVersionCheck>");
                return true;
            }
            byte[] installer = installer(store);
            c.xml("<clientVersionCheck>" + Xml.el("upgrade", 0) + Xml.el("clientVersion", newest)
                    + Xml.el("upgradeTip", store.setting("newVersionTip"))
                    + Xml.el("downloadUrl", "https://netdisk.example/download/client/cloud-" + newest + ".apk")
                    + Xml.el("installFileSize", installer.length) + "</clientVersionCheck>");
            return true;
        }
        if (c.is("/download/client/cloud-" + store.setting("newVersion") + ".apk") && !store.setting("newVersion").isEmpty()) {
            c.bytes(200, "application/vnd.android.package-archive", installer(store));
            return true;
        }
        if (c.is("/mkt/userSign.action") || c.is("/mkt/userSignCheck.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            boolean signed = today.equals(SIGNED.get(s.user));
            if (c.is("/mkt/userSignCheck.action")) {
                c.xml("<userSignCheckResult>" + Xml.el("result", signed ? 1 : 0) + "</userSignCheckResult>");
                return true;
            }
            // The first check-in of the day is signed (1) with its prize; another that day, already signed (0).
            SIGNED.put(s.user, today);
            System.out.println("standin: check-in of " + s.user.loginName + " on " + today + (signed ? ": already signed" : ""));
            c.xml("<userSignResult>" + Xml.el("result", signed ? 0 : 1) + Xml.el("resultTip", store.setting("signPrize"))
                    + "</userSignResult>");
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

    /** The installer of the newer version: the file that the settings name (newVersionFile). */
    private static byte[] installer(Store store) throws java.io.IOException {
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(store.setting("newVersionFile")));
    }

    /** Compares dotted versions part by part as numbers (a missing or empty part is 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
