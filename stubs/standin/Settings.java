/*
 * Server stand-in (own code): the settings calls (area 14 of JOBS.md): the user's details
 * (getUserInfoExt.action, read by analysis/UserInfoExtParser), the avatar upload
 * (uploadUserHeadPortrait.action, a multipart form whose part "portrait" is the JPEG), which
 * keeps the picture and serves it at the headPortraitUrl it answers, and the feedback
 * (userFeedback.action), which keeps the text. The user's mobile and safe mobile are the login
 * name; a safe question is set (safeQustion 1), as the safebox's check (Safebox) expects.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Settings extends Area {

    /** The avatar each user uploaded (the user's record is made anew by Store.reset()). */
    private static final Map<Store.User, byte[]> PORTRAITS = Collections.synchronizedMap(new WeakHashMap<Store.User, byte[]>());

    /** The feedback texts received, in order. */
    static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<String>());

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

    private static String userInfoExt(Store.User user) {
        byte[] picture = PORTRAITS.get(user);
        String portrait = picture == null ? "" : "https://service.example/portrait/" + user.userId + ".jpg?size=" + picture.length;
        return "<userInfoExt>" + Xml.el("loginName", user.loginName) + Xml.el("nickname", user.nickName)
                + Xml.el("headPortraitUrl", portrait) + Xml.el("mobile", user.loginName)
                + Xml.el("email", Store.get().setting("email")) + Xml.el("safeMobile", user.loginName)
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
