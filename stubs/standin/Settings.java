/*
 * Server stand-in (own code): the settings calls: the user's details
 * (getUserInfoExt.action, read by analysis/UserInfoExtParser), the avatar upload
 * (uploadUserHeadPortrait.action, a multipart form whose part "portrait" is the JPEG), which
 * keeps the picture and serves it at the headPortraitUrl it answers, and the feedback
 * (userFeedback.action), which keeps the text. The user's mobile is the login name, the safe
 * mobile the one the account has (Store.User.safeMobile; the second account has none); a safe
 * question is set (safeQustion 1), as the safebox's check (Safebox) expects. Binding a safe mobile:
 * getSafeMobileVerifyCode.action "sends" a code to the phone (logged, the account file's smsCode,
 * 135790 when not set), updateUserInfoExt.action binds that phone with that code (another phone or
 * code answers InvalidVerifyCode). Weibo (a third-party sign-in, whose own pages are not rebuilt):
 * the bindings of each user (listMicroblogBind.action); the bind page microblogOAuthRedirect.action
 * is a plain page whose link 授权 binds the account and redirects to the address the app reads as
 * a finished binding (#microblogBind, bindResult=1); unbindMicroblog.action removes the binding;
 * getMicroblogShareFileMsg.action suggests a text for a file, and microblogShareFile.action keeps
 * the post of a bound user (Store.microblogPosts).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

final class Settings extends Area {

    /** The avatar each user uploaded (the user's record is made anew by Store.reset()). */
    private static final Map<Store.User, byte[]> PORTRAITS = Collections.synchronizedMap(new WeakHashMap<Store.User, byte[]>());

    /** The feedback texts received, in order. */
    static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<String>());

    /** The safe mobile code sent to each user: the phone, then the code. */
    private static final Map<Store.User, String[]> SAFE_CODES = Collections.synchronizedMap(new WeakHashMap<Store.User, String[]>());

    /** The microblogs (their codes, such as SINA) that each user bound. */
    private static final Map<Store.User, Set<String>> MICROBLOGS = Collections.synchronizedMap(new WeakHashMap<Store.User, Set<String>>());

    @Override
    boolean serve(Call c) throws Exception {
        if (c.is("/getUserInfoExt.action")) {
            Store.Session s = c.session();
            if (s != null) {
                c.xml(userInfoExt(s.user));
            }
            return true;
        }
        if (c.is("/uploadUserHeadPortrait.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            byte[] picture = part(c, "portrait");
            if (picture == null || picture.length == 0) {
                c.error(400, "InvalidArgument", "No portrait in the request");
                return true;
            }
            PORTRAITS.put(s.user, picture);
            System.out.println("standin: avatar of " + s.user.loginName + " (" + picture.length + " bytes)");
            c.xml(userInfoExt(s.user));
            return true;
        }
        if (c.path().startsWith("/portrait/")) {
            byte[] picture = null;
            synchronized (Store.get()) {
                for (Store.User user : Store.get().users.values()) {
                    if (c.path().startsWith("/portrait/" + user.userId + ".jpg")) {
                        picture = PORTRAITS.get(user);
                    }
                }
            }
            if (picture == null) {
                c.error(404, "FileNotFound", "No portrait");
            } else {
                c.bytes(200, "image/jpeg", picture);
            }
            return true;
        }
        if (c.is("/getSafeMobileVerifyCode.action")) {
            Store.Session s = c.session();
            if (s != null) {
                String phone = c.param("phoneNumber", "");
                String code = Store.get().setting("smsCode").isEmpty() ? "135790" : Store.get().setting("smsCode");
                SAFE_CODES.put(s.user, new String[] {phone, code});
                System.out.println("standin: safe mobile code " + code + " sent to " + phone + " for " + s.user.loginName);
                c.xml("<result>" + Xml.el("code", 0) + "</result>");
            }
            return true;
        }
        if (c.is("/updateUserInfoExt.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            String[] sent = SAFE_CODES.get(s.user);
            if (sent == null || !sent[0].equals(c.param("safeMobile", "")) || !sent[1].equals(c.param("safeMobileVerifyCode", ""))) {
                c.error(400, "InvalidVerifyCode", "The verification code is wrong");
                return true;
            }
            SAFE_CODES.remove(s.user);
            synchronized (Store.get()) {
                s.user.safeMobile = sent[0];
            }
            System.out.println("standin: safe mobile " + sent[0] + " bound to " + s.user.loginName);
            c.xml(userInfoExt(s.user));
            return true;
        }
        if (c.is("/listMicroblogBind.action")) {
            Store.Session s = c.session();
            if (s != null) {
                StringBuilder xml = new StringBuilder("<microblogBindList>");
                synchronized (MICROBLOGS) {
                    for (String code : microblogs(s.user)) {
                        xml.append("<microblogBind>").append(Xml.el("microblogCode", code)).append("</microblogBind>");
                    }
                }
                c.xml(xml.append("</microblogBindList>").toString());
            }
            return true;
        }
        if (c.is("/microblogOAuthRedirect.action")) {
            return microblogBindPage(c);
        }
        if (c.is("/unbindMicroblog.action")) {
            Store.Session s = c.session();
            if (s != null) {
                String code = c.param("microblogCode", "SINA");
                synchronized (MICROBLOGS) {
                    if (!microblogs(s.user).remove(code)) {
                        c.error(400, "MicroblogNotBind", "The microblog is not bound");
                        return true;
                    }
                }
                System.out.println("standin: " + s.user.loginName + " unbound the microblog " + code);
                c.xml("<result>" + Xml.el("code", 0) + "</result>");
            }
            return true;
        }
        if (c.is("/getMicroblogShareFileMsg.action") || c.is("/microblogShareFile.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            Store.Node file;
            synchronized (Store.get()) {
                file = Store.get().nodes.get(c.longParam("fileId", 0));
            }
            if (file == null || file.deleted) {
                c.error(400, "FileNotFound", "The file does not exist");
                return true;
            }
            if (c.is("/getMicroblogShareFileMsg.action")) {
                c.xml("<shareFileMsg>" + Xml.esc("我在天翼云盘分享了「" + file.name + "」") + "</shareFileMsg>");
                return true;
            }
            String code = c.param("microblogCode", "SINA");
            boolean bound;
            synchronized (MICROBLOGS) {
                bound = microblogs(s.user).contains(code);
            }
            if (!bound) {
                c.error(400, "MicroblogNotBind", "The microblog is not bound");
                return true;
            }
            String text = c.param("shareFileMsg", "");
            synchronized (Store.get()) {
                Store.get().microblogPosts.add(new String[] {s.user.loginName, code, Long.toString(file.id), text});
            }
            System.out.println("standin: " + s.user.loginName + " posted " + file.name + " to " + code + ": " + text);
            c.xml("<result>" + Xml.el("code", 0) + "</result>");
            return true;
        }
        if (c.is("/userFeedback.action")) {
            Store.Session s = c.session();
            if (s != null) {
                String text = c.param("feedback", "");
                FEEDBACK.add(text);
                System.out.println("standin: feedback from " + s.user.loginName + ": " + text);
                c.xml("<result>" + Xml.el("code", 0) + "</result>");
            }
            return true;
        }
        return false;
    }

    /** The microblogs the user bound (changed under the map's lock). */
    private static Set<String> microblogs(Store.User user) {
        synchronized (MICROBLOGS) {
            Set<String> codes = MICROBLOGS.get(user);
            if (codes == null) {
                codes = new TreeSet<String>();
                MICROBLOGS.put(user, codes);
            }
            return codes;
        }
    }

    /**
     * The bind page: for a session, a plain page whose link 授权 comes back with grant=1, which
     * binds the microblog and redirects to the finished binding's address (bindResult=1,
     * #microblogBind); that address answers a plain page too.
     */
    private static boolean microblogBindPage(Call c) throws Exception {
        String code = c.param("microblogCode", "SINA");
        String page = "<html><head><meta charset=\"utf-8\"><title>绑定微博</title></head><body>";
        if (c.param("bindResult") != null) {
            c.text(200, "text/html; charset=UTF-8", page + "<p>绑定完成</p></body></html>");
            return true;
        }
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        if ("1".equals(c.param("grant"))) {
            synchronized (MICROBLOGS) {
                microblogs(s.user).add(code);
            }
            System.out.println("standin: " + s.user.loginName + " bound the microblog " + code);
            c.redirect("https://api.storage.example/microblogOAuthRedirect.action?microblogCode=" + code + "&bindResult=1#microblogBind");
            return true;
        }
        String grant = "microblogOAuthRedirect.action?sessionKey=" + s.sessionKey + "&microblogCode=" + code + "&grant=1";
        c.text(200, "text/html; charset=UTF-8", page + "<p>" + Xml.esc("天翼云盘请求绑定你的" + code + "微博帐号")
                + "</p><a href=\"" + Xml.esc(grant) + "\">授权</a></body></html>");
        return true;
    }

    private static String userInfoExt(Store.User user) {
        byte[] picture = PORTRAITS.get(user);
        String portrait = picture == null ? "" : "https://service.example/portrait/" + user.userId + ".jpg?size=" + picture.length;
        return "<userInfoExt>" + Xml.el("loginName", user.loginName) + Xml.el("nickname", user.nickName)
                + Xml.el("headPortraitUrl", portrait) + Xml.el("mobile", user.loginName)
                + Xml.el("email", Store.get().setting("email")) + Xml.el("safeMobile", user.safeMobile)
                + Xml.el("safeQustion", 1) + "</userInfoExt>";
    }

    /** The bytes of a multipart form's part with this name, or null. */
    private static byte[] part(Call c, String name) throws Exception {
        byte[] body = c.body();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", at);
        String type = c.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (start < 0 || b < 0) {
            return null;
        }
        String boundary = "\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        int end = text.indexOf(boundary, start + 4);
        if (end < 0) {
            return null;
        }
        byte[] part = new byte[end - start - 4];
        System.arraycopy(body, start + 4, part, 0, part.length);
        return part;
    }
}
