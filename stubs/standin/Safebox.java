/*
 * Server stand-in (own code): the safebox, the private folder -10 of the
 * personal space. getSafeAccessKey.action "sends" a code to the user's safe mobile: there is no
 * SMS here, so the code is logged ("standin: safebox code ... sent to ..."); it is the setting
 * smsCode of the account file, 135790 when that is not set, so a run can type it.
 * safeAccessKeyLogin.action takes that code once and opens the safebox for the session; any
 * other code is refused with InvalidVerifyCode. The folder -10 is a folder of the account's
 * tree that no listing shows; files are moved into it (a file's lock) as into any folder (Files),
 * but until the session opened the safebox, listing it or asking its info is refused
 * (SafeAccessLoginTimeout).
 */
package standin;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class Safebox extends Area {

    /** The id of the safebox folder. */
    static final long SAFEBOX = -10;

    /** The code sent to each user and not yet used. */
    private static final Map<Store.User, String> CODES = Collections.synchronizedMap(new WeakHashMap<Store.User, String>());

    /** The sessions that opened the safebox. */
    private static final Set<Store.Session> OPEN = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Store.Session, Boolean>()));

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/getSafeAccessKey.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String code = store.setting("smsCode").isEmpty() ? "135790" : store.setting("smsCode");
            CODES.put(s.user, code);
            System.out.println("standin: safebox code " + code + " sent to " + s.user.loginName);
            c.xml("<result>" + Xml.el("code", 0) + "</result>");
            return true;
        }
        if (c.is("/safeAccessKeyLogin.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String code = CODES.get(s.user);
            if (code == null || !code.equals(c.param("accessKey", ""))) {
                c.error(400, "InvalidVerifyCode", "The verification code is wrong");
                return true;
            }
            CODES.remove(s.user);
            OPEN.add(s);
            c.xml("<result>" + Xml.el("code", 0) + "</result>");
            return true;
        }
        boolean list = c.is("/listFiles.action") || c.is("/getFolderInfo.action");
        boolean move = c.is("/batchMoveFile.action");
        if ((list && c.longParam("folderId", 0) == SAFEBOX) || (move && c.longParam("destParentFolderId", 0) == SAFEBOX)) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            if (list && !OPEN.contains(s)) {
                c.error(400, "SafeAccessLoginTimeout", "The safebox is not open");
                return true;
            }
            synchronized (store) {
                if (!store.nodes.containsKey(SAFEBOX)) {
                    Store.Node box = new Store.Node();
                    box.id = SAFEBOX;
                    box.parentId = 0;
                    box.name = "私密空间";
                    box.folder = true;
                    box.createDate = System.currentTimeMillis();
                    box.lastOpTime = box.createDate;
                    box.rev = box.createDate / 1000;
                    store.nodes.put(SAFEBOX, box);
                }
            }
        }
        return false;
    }
}
