/*
 * Server stand-in (own code): what a scanned family code calls.
 * family/manage/joinFamily.action makes the signed-in user a member of the family that the code
 * names (familyId): an unknown family answers FamilyNotExist, a member FamilyMemberExist. Besides
 * the account's own family, the store holds the family of another user (FRIEND_FAMILY, owned by
 * 13300002222, whose code a run scans), added the first time it is asked.
 * saveShareFile.action saves the file of a link share into the user's root and answers that
 * folder (targetFolderId): the share is one that 13300002222 made of a file of theirs (FRIEND_SHARE,
 * access code FRIEND_CODE); another share answers ShareNotFound, a wrong code ShareAccessCodeError.
 * ym/bindFamilyQRCode.action signs the user in on the family TV that shows the code (qrCode): the
 * store's TV shows FAMILY_TV_CODE, and tvSignIns keeps which account signed in which code; a code
 * that no TV shows, or one already signed in, answers QRCodeNotFound.
 * bindQRCode.action signs the user in on the PC whose sign-in page shows the code (qrCode) in the
 * same way: the store's PC shows PC_CODE, and pcSignIns keeps which account signed in which code.
 */
package standin;

final class Qr extends Area {

    static final long FRIEND_FAMILY = 880001;
    static final long FRIEND_SHARE = 880002;
    static final String FRIEND_CODE = "qr88";
    static final String FAMILY_TV_CODE = "tv880003";
    static final String PC_CODE = "pc880004";

    /** The codes that PC sign-in pages show, by code: the account signed in with it, or "" while it waits. */
    static final java.util.Map<String, String> pcSignIns = new java.util.LinkedHashMap<String, String>();

    /** The codes that family TVs show, by code: the account signed in with it, or "" while it waits. */
    static final java.util.Map<String, String> tvSignIns = new java.util.LinkedHashMap<String, String>();

    /** Where the files of 13300002222's shares lie: outside the user's tree. */
    private static final long FRIEND_FILES = -23;
    private static Store.Node shared;

    private static Store seeded;

    @Override
    boolean serve(Call c) throws Exception {
        if (c.is("/saveShareFile.action")) {
            return saveShareFile(c);
        }
        if (c.is("/ym/bindFamilyQRCode.action")) {
            return bindFamilyQrCode(c);
        }
        if (c.is("/bindQRCode.action")) {
            return bindQrCode(c);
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

    private static boolean bindFamilyQrCode(Call c) throws Exception {
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        Store store = Store.get();
        String code = c.param("qrCode", "");
        synchronized (store) {
            seed(store);
            if (!"".equals(tvSignIns.get(code))) {
                c.error(400, "QRCodeNotFound", "No family TV shows the code");
                return true;
            }
            tvSignIns.put(code, s.user.loginName);
            System.out.println("standin: " + s.user.loginName + " signed in the family TV of the code " + code);
        }
        c.xml("<bindFamilyQRCode/>");
        return true;
    }

    private static boolean bindQrCode(Call c) throws Exception {
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        String code = c.param("qrCode", "");
        synchronized (Store.get()) {
            seed(Store.get());
            if (!"".equals(pcSignIns.get(code))) {
                c.error(400, "QRCodeNotFound", "No PC shows the code");
                return true;
            }
            pcSignIns.put(code, s.user.loginName);
            System.out.println("standin: " + s.user.loginName + " signed in the PC of the code " + code);
        }
        c.xml("<bindQRCode/>");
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
        tvSignIns.clear();
        tvSignIns.put(FAMILY_TV_CODE, "");
        pcSignIns.clear();
        pcSignIns.put(PC_CODE, "");
        seeded = store;
    }
}
