/*
 * Server stand-in (own code): the cloud drive's session calls: the
 * merged login that turns the sign-in server's access token into a cloud and family session,
 * the token login of the old sign-in screen (loginByOpen189AccessToken, the same session without
 * the family keys), the user's privileges and info, and logout, which ends the session.
 */
package standin;

final class Cloud extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        boolean merged = c.is("/login4MergedClient.action");
        if (merged || c.is("/loginByOpen189AccessToken.action")) {
            Store.User user;
            synchronized (store) {
                user = store.accessTokens.get(c.param("accessToken", ""));
            }
            if (user == null) {
                c.error(400, "InvalidAccessToken", "The access token is not valid");
                return true;
            }
            Store.Session s = store.openSession(user);
            c.xml("<userSession>" + Xml.el("loginName", user.loginName) + Xml.el("sessionKey", s.sessionKey)
                    + Xml.el("sessionSecret", s.sessionSecret) + Xml.el("keepAlive", 1800)
                    + (merged ? Xml.el("familySessionKey", s.familySessionKey)
                    + Xml.el("familySessionSecret", s.familySessionSecret) : "") + "</userSession>");
            return true;
        }
        if (c.is("/getUserPrivilege.action")) {
            Store.Session s = c.session();
            if (s != null) {
                c.xml("<userPrivilege>" + Xml.el("userLevel", 0) + Xml.el("specialLevel", 0)
                        + Xml.el("transChannel", 1) + Xml.el("transConcurrent", 3) + Xml.el("transDayFlow", 0)
                        + Xml.el("usedDayFlow", 0) + Xml.el("transFileSize", 4L * 1024 * 1024 * 1024)
                        + Xml.el("transQos", 0) + Xml.el("transSpeed", 0) + Xml.el("transDownSpeed", 0)
                        + Xml.el("transVideo", 0) + Xml.el("shareFileNum", 100) + Xml.el("groupFileNum", 100)
                        + Xml.el("groupFileSize", 1024L * 1024 * 1024) + Xml.el("preDecomp", 0)
                        + Xml.el("msgTaskStatus", 0) + Xml.el("isVipExpired", 0) + Xml.el("spacePackageNum", 0)
                        + Xml.el("tryNum", 0) + "</userPrivilege>");
            }
            return true;
        }
        if (c.is("/getUserInfo.action")) {
            Store.Session s = c.session();
            if (s != null) {
                long used = 0;
                synchronized (store) {
                    for (Store.Node node : store.nodes.values()) {
                        used += node.folder ? 0 : node.size;
                    }
                }
                c.xml("<userInfo>" + Xml.el("loginName", s.user.loginName) + Xml.el("capacity", s.user.capacity)
                        + Xml.el("available", s.user.capacity - used) + Xml.el("maxFilesize", 4L * 1024 * 1024 * 1024)
                        + Xml.el("mail189UsedSize", 0) + Xml.el("orderAmount", 0)
                        + Xml.el("hasFamily", store.families.isEmpty() ? 0 : 1) + "</userInfo>");
            }
            return true;
        }
        if (c.is("/userLogout.action")) {
            Store.Session s = c.session();
            if (s != null) {
                store.closeSession(s);
                c.xml("<userLogout></userLogout>");
            }
            return true;
        }
        return false;
    }
}
