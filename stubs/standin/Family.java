/*
 * Server stand-in (own code): the family cloud (area 10 of JOBS.md), on the family session of the
 * merged login: the family list (getFamilyList.action, read by the family SDK's
 * FamilyListAnalysis) from the account store.
 */
package standin;

final class Family extends Area {

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/family/manage/getFamilyList.action")) {
            Store.Session s = c.familySession();
            if (s == null) {
                return true;
            }
            StringBuilder xml = new StringBuilder("<familyListResponse>");
            synchronized (store) {
                for (Store.Family family : store.families) {
                    if (family.members.contains(s.user.loginName)) {
                        xml.append("<familyInfo>").append(Xml.el("familyId", family.familyId))
                                .append(Xml.el("remarkName", family.remarkName)).append(Xml.el("type", family.type))
                                .append(Xml.el("userRole", family.userRole)).append(Xml.el("createTime", family.createTime))
                                .append(Xml.el("count", family.members.size())).append(Xml.el("useFlag", 1))
                                .append("</familyInfo>");
                    }
                }
            }
            c.xml(xml.append("</familyListResponse>").toString());
            return true;
        }
        return false;
    }
}
