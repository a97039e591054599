/*
 * Server stand-in (own code): the backup calls (area 9 of JOBS.md). The backup login: the app
 * token that the cloud session asks for (getAppToken.action), then the address book's token
 * (pim.cloud.example api/v25/getAccessToken.do, whose code carries the app token) and the login
 * notice. The address book (contacts.example api/v25/): the cloud's count (getCloudStatus.do), the
 * whole book sent anew (onekeyBackupAddressBook.do) or added to (updateAddressBook.do), each a
 * gzip'd XML request of vCards, and the restore (restoreAddressBook.do), which hands the vCards
 * back. The count and restore answers are XML (result, count, vcards), the others JSON. The book
 * lives with the account store: a new store (Store.reset) starts with an empty book.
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

    @Override
    boolean serve(Call c) throws Exception {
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
