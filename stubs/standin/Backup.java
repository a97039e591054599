/*
 * Server stand-in (own code): the backup calls. The backup login: the app
 * token that the cloud session asks for (getAppToken.action), then the address book's token
 * (pim.cloud.example api/v25/getAccessToken.do, whose code carries the app token) and the login
 * notice. The address book (contacts.example api/v25/): the cloud's count (getCloudStatus.do), the
 * whole book sent anew (onekeyBackupAddressBook.do) or added to (updateAddressBook.do), each a
 * gzip'd XML request of vCards, and the restore (restoreAddressBook.do), which hands the vCards
 * back. The count and restore answers are XML (result, count, vcards), the others JSON. The book
 * lives with the account store: a new store (Store.reset) starts with an empty book. The app
 * backup asks the app market (app-market.example app/getAppInfo.action) which of the phone's apps
 * it holds: it holds none (an empty JSON array), so the backup uploads each app's package.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

final class Backup extends Area {

    /** The backup state of one account store. */
    static final class State {
        /** App tokens and address-book tokens that were handed out, by token. */
        final Map<String, Store.User> appTokens = new LinkedHashMap<String, Store.User>();
        final Map<String, Store.User> contactTokens = new LinkedHashMap<String, Store.User>();
        /** The address book: vCards by the uuid the server gave them. */
        final Map<String, String> vcards = new LinkedHashMap<String, String>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<Store, State>();
    private static final Pattern VCARD = Pattern.compile(
            "<vcard([^>]*)>\\s*<!\\[CDATA\\[(.*?)\\]\\]>\\s*</vcard>", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    static State state() {
        Store store = Store.get();
        synchronized (STATES) {
            State state = STATES.get(store);
            if (state == null) {
                state = new State();
                STATES.put(store, state);
            }
            return state;
        }
    }

    /** The cloud's own folders under the root that backup names by id (pictures, video, music, documents, apps). */
    private static final String[] OWN_FOLDERS = {"我的图片", "我的视频", "我的音乐", "我的文档", "我的应用"};

    @Override
    boolean serve(Call c) throws Exception {
        // A request that names one of the cloud's own folders (-12 to -16) finds it there; the
        // files area then serves the request.
        List<Long> own = new ArrayList<Long>();
        for (String name : new String[] {"parentFolderId", "folderId", "destParentFolderId"}) {
            own.add(c.longParam(name, 0));
        }
        if (c.is("/createFolder.action") && c.longParam("parentFolderId", Store.ROOT) == Store.ROOT) {
            // A path from the root through one of them (我的应用/手机备份/...) goes through it.
            String first = (c.param("relativePath", "") + "/" + c.param("folderName", "")).replaceAll("^/+", "").split("/")[0];
            own.add(-12L - java.util.Arrays.asList(OWN_FOLDERS).indexOf(first.trim()));
        }
        for (long id : own) {
            if (id <= -12 && id >= -16) {
                Store store = Store.get();
                synchronized (store) {
                    if (!store.nodes.containsKey(id)) {
                        Store.Node folder = new Store.Node();
                        folder.id = id;
                        folder.parentId = Store.ROOT;
                        folder.name = OWN_FOLDERS[(int) (-12 - id)];
                        folder.folder = true;
                        folder.createDate = System.currentTimeMillis();
                        folder.lastOpTime = folder.createDate;
                        folder.rev = folder.createDate / 1000;
                        store.nodes.put(id, folder);
                    }
                }
            }
        }
        if (c.is("/getAppToken.action")) {
            Store.Session s = c.session();
            if (s != null) {
                String token = UUID.randomUUID().toString().replace("-", "");
                synchronized (STATES) {
                    state().appTokens.put(token, s.user);
                }
                // The backup's SDK calls name the app token as their session key.
                Store.Session app = new Store.Session();
                app.user = s.user;
                app.sessionKey = token;
                app.sessionSecret = s.sessionSecret;
                synchronized (Store.get()) {
                    Store.get().sessions.put(token, app);
                }
                c.xml("<appToken>" + Xml.el("accessToken", token)
                        + Xml.el("expiresIn", System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
                        + Xml.el("refreshToken", token) + "</appToken>");
            }
            return true;
        }
        if (c.host().equals("app-market.example") && c.is("/app/getAppInfo.action")) {
            // The app market has no entries: none of the phone's apps (appinfos) is in it.
            c.json("[]");
            return true;
        }
        if (!c.host().equals("pim.cloud.example") && !c.host().equals("contacts.example")) {
            return false;
        }
        State state = state();
        if (c.is("/api/v25/getAccessToken.do")) {
            // The code is base64 of "ecloudToken:<app token>:<secret>".
            String code = new String(Base64.getMimeDecoder().decode(c.param("code", "")), StandardCharsets.UTF_8);
            String[] parts = code.split(":");
            Store.User user;
            synchronized (STATES) {
                user = parts.length > 1 && parts[0].equals("ecloudToken") ? state.appTokens.get(parts[1]) : null;
            }
            if (user == null || !user.loginName.equals(c.param("accountName", ""))) {
                c.json("{\"result\":10001,\"errorMsg\":\"invalid authorization code\"}");
                return true;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (STATES) {
                state.contactTokens.put(token, user);
            }
            c.json("{\"accessToken\":" + Xml.js(token) + ",\"expiresIn\":86400,\"refreshToken\":" + Xml.js(token)
                    + ",\"userId\":" + Xml.js(String.valueOf(user.userId)) + "}");
            return true;
        }
        Store.User user;
        synchronized (STATES) {
            user = state.contactTokens.get(c.param("accessToken", ""));
        }
        if (user == null) {
            if (c.is(".do")) {
                c.json("{\"result\":10002,\"errorMsg\":\"invalid access token\"}");
                return true;
            }
            return false;
        }
        if (c.is("/api/v25/userLoginNotify.do")) {
            c.json("{\"result\":0,\"errorMsg\":\"\"}");
            return true;
        }
        if (c.is("/api/v25/getCloudStatus.do")) {
            int count;
            synchronized (STATES) {
                count = state.vcards.size();
            }
            c.xml("<response>" + Xml.el("result", 0) + Xml.el("count", count) + "</response>");
            return true;
        }
        if (c.is("/api/v25/onekeyBackupAddressBook.do") || c.is("/api/v25/updateAddressBook.do")) {
            boolean override = c.is("/api/v25/onekeyBackupAddressBook.do");
            StringBuilder ids = new StringBuilder();
            synchronized (STATES) {
                if (override) {
                    state.vcards.clear();
                }
                Matcher m = VCARD.matcher(body(c));
                while (m.find()) {
                    Map<String, String> attributes = new LinkedHashMap<String, String>();
                    Matcher a = ATTRIBUTE.matcher(m.group(1));
                    while (a.find()) {
                        attributes.put(a.group(1), a.group(2));
                    }
                    String uuid = attributes.containsKey("uuid") ? attributes.get("uuid") : UUID.randomUUID().toString();
                    state.vcards.put(uuid, m.group(2).trim());
                    ids.append(ids.length() == 0 ? "" : ",").append("{\"clientId\":")
                            .append(attributes.containsKey("clientId") ? attributes.get("clientId") : "0")
                            .append(",\"uuid\":").append(Xml.js(uuid)).append('}');
                }
            }
            c.json("{\"result\":0,\"errorMsg\":\"\",\"vcards\":[" + ids + "]}");
            return true;
        }
        if (c.is("/api/v25/restoreAddressBook.do")) {
            List<String> cards;
            synchronized (STATES) {
                cards = new ArrayList<String>(state.vcards.values());
            }
            c.xml("<response>" + Xml.el("result", 0) + Xml.el("count", cards.size())
                    + "<vcards><![CDATA[" + String.join("\r\n", cards).replace("]]>", "]]]]><![CDATA[>")
                    + "]]></vcards></response>");
            return true;
        }
        return false;
    }

    /** The request's body, un-gzipped when the app compressed it. */
    private static String body(Call c) throws Exception {
        byte[] raw = c.body();
        if (!"gzip".equalsIgnoreCase(c.header("Content-Encoding"))) {
            return new String(raw, StandardCharsets.UTF_8);
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
