/*
 * Server stand-in (own code): what a scanned family code calls (area 16 of JOBS.md).
 * family/manage/joinFamily.action makes the signed-in user a member of the family that the code
 * names (familyId): an unknown family answers FamilyNotExist, a member FamilyMemberExist. Besides
 * the account's own family, the store holds the family of another user (FRIEND_FAMILY, owned by
 * 13300002222, whose code a run scans), added the first time it is asked.
 * saveShareFile.action saves the file of a link share into the user's root and answers that
 * folder (targetFolderId): the share is one that 13300002222 made of a file of theirs (FRIEND_SHARE,
 * access code FRIEND_CODE); another share answers ShareNotFound, a wrong code ShareAccessCodeError.
 */
package standin;

final class Qr extends Area {

    static final long FRIEND_FAMILY = 880001;
    static final long FRIEND_SHARE = 880002;
    static final String FRIEND_CODE = "qr88";

    /** Where the files of 13300002222's shares lie: outside the user's tree. */
    private static final long FRIEND_FILES = -23;
    private static Store.Node shared;

    private static Store seeded;

    @Override
    boolean serve(Call c) throws Exception {
        if (c.is("/saveShareFile.action")) {
            return saveShareFile(c);
        }
        if (!c.is("/family/manage/joinFamily.action")) {
            return false;
        }
        Store.Session s = c.familySession();
        if (s == null) {
            return true;
        }
        Store store = Store.get();
        long id = c.longParam("familyId", -1);
        synchronized (store) {
            seed(store);
            for (Store.Family family : store.families) {
                if (family.familyId != id) {
                    continue;
                }
                if (family.members.contains(s.user.loginName)) {
                    c.error(400, "FamilyMemberExist", "The account is already a member of the family");
                } else {
                    family.members.add(s.user.loginName);
                    System.out.println("standin: " + s.user.loginName + " joined the family " + id + " (" + family.remarkName + ")");
                    c.xml("<joinFamily>" + Xml.el("familyId", id) + "</joinFamily>");
                }
                return true;
            }
        }
        c.error(400, "FamilyNotExist", "The family does not exist");
        return true;
    }

    private static boolean saveShareFile(Call c) throws Exception {
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        Store store = Store.get();
        synchronized (store) {
            seed(store);
            if (c.longParam("shareId", -1) != FRIEND_SHARE) {
                c.error(400, "ShareNotFound", "The share does not exist");
                return true;
            }
            if (!FRIEND_CODE.equals(c.param("accessCode", ""))) {
                c.error(400, "ShareAccessCodeError", "The access code is wrong");
                return true;
            }
            Store.Node copy = store.add(Store.ROOT, shared.name, false, shared.size, System.currentTimeMillis());
            copy.mediaType = shared.mediaType;
            System.out.println("standin: " + s.user.loginName + " saved the shared " + shared.name + " into the root");
        }
        c.xml("<saveFileResult>" + Xml.el("targetFolderId", Store.ROOT) + "</saveFileResult>");
        return true;
    }

    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        Store.Family family = new Store.Family();
        family.familyId = FRIEND_FAMILY;
        family.remarkName = "friend's family";
        family.createTime = Xml.date(System.currentTimeMillis());
        family.rootFolderId = store.nextId();
        family.members.add(Share.SHARER);
        store.families.add(family);
        shared = store.add(FRIEND_FILES, "friend-photo.jpg", false, 4096, System.currentTimeMillis());
        shared.mediaType = 1;
        seeded = store;
    }
}
