/*
 * Server stand-in (own code): home broadband and what is bought on it, the
 * speed-up trial and the VIP and speed-up orders. The operator's record of the account's line
 * comes from the settings file (broadband*: number, the ID card it was opened with, password,
 * province, area, rate) and the account's mobile number is placed in mobileProvince/mobileArea.
 * - family/broadband (family SDK, family session): getMobileInfo, getProvinceCodeList (a small
 *   table), getBroadbandByMobile (the lines bound to that mobile), getBroadbandByIp (the line of
 *   the area the device is on), verifyBroadbandById and broadbandAuth (the typed ID card or
 *   password checked against the record), getBroadbandInfo, isGdBroadbandNumber, getBindInfo (the
 *   line bound to the user), getEnjoyPackStatus, orderEnjoyPack, getFlowPackStatus, orderFlowPack;
 *   family/manage/createFormalFamily makes a family on a line that has an enjoy pack and binds the
 *   line to the user.
 * - Orders are billing, and payment is a plain stand-in: orderEnjoyPack and orderFlowPack keep the
 *   order as unpaid and answer the server's error; order/createOrder and speed/createSpeedOrder
 *   make an unpaid order whose payUrl goes to the Alipay stand-in (which answers unpaid). Only a
 *   test's own call sets a paid state (payEnjoyPack).
 * - speed/checkSpeedTryAvailable and speed/tryAndStartSpeedV2: the speed-up trial, offered once
 *   per account at the rates of its line (KB/s), raised SPEED_UP times for TRIAL_SECONDS.
 */
package standin;

import java.util.HashSet;
import java.util.Set;

public final class Broadband extends Area {

    /** The provinces and their cities: code, name, the operator's other code; cities the same. */
    private static final String[][][] PROVINCES = {
            {{"44000", "广东", "8440000"}, {"020", "广州", "8440100"}, {"0755", "深圳", "8440300"}},
            {{"42000", "湖北", "8420000"}, {"027", "武汉", "8420100"}},
            {{"11000", "北京", "8110000"}, {"010", "北京", "8110100"}},
    };
    /** The enjoy packs: number, name, price (yuan a month), then per kind (1 above, 2 below the rate) rate and space (G). */
    private static final Object[][] ENJOY_PACKS = {
            {1, "家庭云乐享包", 10, new long[][] {{1, 50, 2048}, {2, 50, 1024}}},
    };
    /** The flow packs: number, name, price (yuan), flow (M). */
    private static final Object[][] FLOW_PACKS = {
            {1, "家庭流量包1G", 10, 1024},
            {2, "家庭流量包3G", 20, 3072},
    };
    /** The VIP and speed-up products: contract id, name, price (fen), months, a speed-up one. */
    private static final Object[][] PRODUCTS = {
            {1001L, "超级会员1个月", 1000L, 1, false},
            {2001L, "提速包1个月", 600L, 1, true},
    };
    static final int SPEED_UP = 2;
    static final int TRIAL_SECONDS = 600;

    /** The operator's line of the account. */
    private static final class Line {
        String number;
        String idCard;
        String password;
        String[] province;
        String[] area;
        long downRate;
        long upRate;
        /** The mobile the line is bound to in the family cloud, "" before. */
        String mobile = "";
        /** The enjoy pack paid on the line, 0 for none. */
        int enjoyNo;
    }

    private static Store seeded;
    private static Line line;
    /** The accounts that had their trial. */
    private static final Set<String> trials = new HashSet<String>();

    /** The state of this store's run (a new store starts anew). */
    private static synchronized Line line() {
        Store store = Store.get();
        if (seeded != store) {
            seeded = store;
            trials.clear();
            line = new Line();
            line.number = store.setting("broadbandNumber");
            line.idCard = store.setting("broadbandIdCard");
            line.password = store.setting("broadbandPassword");
            line.province = store.setting("broadbandProvince").split(":");
            line.area = store.setting("broadbandArea").split(":");
            String[] rate = store.setting("broadbandRate").split("/");
            line.downRate = Long.parseLong(rate[0].trim()) * 128;
            line.upRate = Long.parseLong(rate[1].trim()) * 128;
        }
        return line;
    }

    /** A test's own payment: the line's enjoy pack is paid. */
    public static synchronized void payEnjoyPack(int enjoyNo) {
        line().enjoyNo = enjoyNo;
    }

    @Override
    boolean serve(Call c) throws Exception {
        if (c.path().startsWith("/speed/") || c.is("/order/createOrder.action")) {
            return speed(c);
        }
        if (!c.path().startsWith("/family/broadband/") && !c.is("/family/manage/createFormalFamily.action")) {
            return false;
        }
        Store.Session s = c.familySession();
        if (s == null) {
            return true;
        }
        String user = s.user.loginName;
        synchronized (Broadband.class) {
            Line l = line();
            String number = c.param("broadbandNumber", "");
            Line named = number.equals(l.number) ? l : null;
            if (c.is("/getMobileInfo.action")) {
                String[] province = Store.get().setting("mobileProvince").split(":");
                String[] area = Store.get().setting("mobileArea").split(":");
                c.xml("<mobileInfo>" + Xml.el("mobile", user) + Xml.el("isTelcomMobile", 1)
                        + Xml.el("isGDMobile", province[0].startsWith("44") ? 1 : 0) + Xml.el("areaCode", area[0])
                        + Xml.el("city", area[1]) + Xml.el("province", province[1])
                        + Xml.el("provinceCode", province[0]) + "</mobileInfo>");
            } else if (c.is("/getProvinceCodeList.action")) {
                StringBuilder xml = new StringBuilder("<provinceList>");
                for (String[][] p : PROVINCES) {
                    xml.append("<province>").append(Xml.el("provinceName", p[0][1])).append(Xml.el("provinceCode", p[0][0]))
                            .append(Xml.el("provinceCodeNgd", p[0][2])).append("<cityList>");
                    for (int i = 1; i < p.length; i++) {
                        xml.append("<city>").append(Xml.el("cityName", p[i][1])).append(Xml.el("cityCode", p[i][0]))
                                .append(Xml.el("cityCodeNgd", p[i][2])).append("</city>");
                    }
                    xml.append("</cityList></province>");
                }
                c.xml(xml.append("</provinceList>").toString());
            } else if (c.is("/getBroadbandByMobile.action") || c.is("/getBroadbandByIp.action")) {
                // By mobile: the lines bound to it (the parameter areaCode holds the number); by
                // IP: the line of the area that the device is on.
                boolean found = c.is("/getBroadbandByMobile.action") ? !l.mobile.isEmpty() && l.mobile.equals(c.param("areaCode"))
                        : l.area[0].equals(c.param("areaCode", ""));
                c.xml("<broadbandList>" + (found ? "<broadbandInfo>" + Xml.el("broadbandNumber", l.number)
                        + Xml.el("broadbandOrder", 0) + "</broadbandInfo>" : "") + "</broadbandList>");
            } else if (c.is("/verifyBroadbandById.action") || c.is("/broadbandAuth.action")) {
                boolean byId = c.is("/verifyBroadbandById.action");
                if (named == null || !c.param("areaCode", l.area[0]).equals(l.area[0])) {
                    c.error(400, "FamilyBroadbandNotFound", "No broadband of this number in the area");
                } else if (byId ? !idCard(l, c.param("idCard", "")) : !l.password.equals(c.param("broadbandPwd", ""))) {
                    c.error(400, byId ? "FamilyIdCardInvaliad" : "FamilyBroadbandPwdInvalid",
                            byId ? "The ID card is not the one the broadband was opened with" : "The broadband password is wrong");
                } else {
                    c.xml(byId ? "<verifyBroadbandById/>" : "<broadbandAuth/>");
                }
            } else if (c.is("/getBroadbandInfo.action") || c.is("/getBindInfo.action")) {
                if (c.is("/getBindInfo.action") && !l.mobile.equals(user)) {
                    c.error(400, "FamilyBroadbandNoBindInfoNotFound", "No broadband is bound to the account");
                } else if (c.is("/getBroadbandInfo.action") && named == null) {
                    c.error(400, "FamilyBroadbandNotFound", "No broadband of this number");
                } else {
                    c.xml("<broadbandInfo>" + Xml.el("broadbandNumber", l.number) + Xml.el("mobile", l.mobile)
                            + Xml.el("state", 1) + Xml.el("rate", l.downRate / 128) + Xml.el("enjoyNo", l.enjoyNo)
                            + Xml.el("flowNo", 0) + Xml.el("province", l.province[1]) + Xml.el("city", l.area[1])
                            + Xml.el("broadbandOrder", 0) + "</broadbandInfo>");
                }
            } else if (c.is("/isGdBroadbandNumber.action")) {
                if (named == null) {
                    c.error(400, "FamilyBroadbandNotFound", "No broadband of this number");
                } else if (!l.province[0].startsWith("44")) {
                    c.error(400, "FamilyBroadbandNotGD", "The broadband is not in Guangdong");
                } else {
                    c.xml("<isGdBroadbandNumber/>");
                }
            } else if (c.is("/getEnjoyPackStatus.action")) {
                enjoyPackStatus(c, named);
            } else if (c.is("/orderEnjoyPack.action")) {
                int enjoyNo = (int) c.longParam("enjoyNo", 0);
                if (named == null) {
                    c.error(400, "FamilyBroadbandNotFound", "No broadband of this number");
                } else if (enjoyPack(enjoyNo) == null || l.enjoyNo > 0) {
                    c.error(400, "FamilyEnjoyPackCanNotOrder", "This enjoy pack cannot be ordered on the broadband");
                } else {
                    System.out.println("standin: enjoy pack " + enjoyNo + " on " + l.number + " for " + user + ": unpaid");
                    c.error(400, "FamilyEnjoyPackCanNotOrder", "The order is not paid");
                }
            } else if (c.is("/getFlowPackStatus.action")) {
                StringBuilder xml = new StringBuilder("<response>" + Xml.el("mobile", user) + Xml.el("status", 1) + "<flowPackList>");
                for (Object[] pack : FLOW_PACKS) {
                    xml.append("<flowInfo>").append(Xml.el("flowNo", pack[0])).append(Xml.el("flowName", pack[1]))
                            .append(Xml.el("price", pack[2])).append(Xml.el("flow", pack[3])).append("</flowInfo>");
                }
                c.xml(xml.append("</flowPackList></response>").toString());
            } else if (c.is("/orderFlowPack.action")) {
                long flowNo = c.longParam("flowNo", 0);
                if (family(c.longParam("familyId", -1), user) == null || flowNo < 1 || flowNo > FLOW_PACKS.length) {
                    c.error(400, "FamilyFlowPackNotSupportOrder", "No such family or flow pack");
                } else {
                    System.out.println("standin: flow pack " + flowNo + " for " + user + ": unpaid");
                    c.error(400, "FamilyOrderFlowFailed", "The order is not paid");
                }
            } else if (c.is("/createFormalFamily.action")) {
                String pwd = c.param("broadbandPwd");
                if (named == null || pwd != null && !pwd.equals(l.password)) {
                    c.error(400, "FamilyBroadbandNotFound", "No broadband of this number and password");
                } else if (l.enjoyNo == 0) {
                    c.error(400, "FamilyNoneOrderEnjoy", "The broadband has no enjoy pack");
                } else if (!l.mobile.isEmpty() && !l.mobile.equals(user)) {
                    c.error(400, "FamilyAlreadyBind", "The broadband is bound to another account");
                } else {
                    c.xml(formalFamily(s, l));
                }
            } else {
                c.error(404, "NotFound", "No stand-in for " + c.path());
            }
        }
        return true;
    }

    /** The ID card the line was opened with, whole or (as Guangdong asks for it) its last six. */
    private static boolean idCard(Line l, String typed) {
        return typed.equalsIgnoreCase(l.idCard) || typed.length() == 6 && l.idCard.toUpperCase().endsWith(typed.toUpperCase());
    }

    private static void enjoyPackStatus(Call c, Line l) throws Exception {
        if (l == null) {
            c.error(400, "FamilyBroadbandNotFound", "No broadband of this number");
            return;
        }
        StringBuilder xml = new StringBuilder("<response>" + Xml.el("broadbandNumber", l.number)
                + Xml.el("status", l.enjoyNo > 0 ? 1 : 0) + "<enjoyPackList>");
        for (Object[] pack : ENJOY_PACKS) {
            for (long[] kind : (long[][]) pack[3]) {
                xml.append("<enjoyInfo>").append(Xml.el("enjoyNo", pack[0])).append(Xml.el("enjoyName", pack[1]))
                        .append(Xml.el("price", pack[2])).append(Xml.el("space", kind[2]))
                        .append(Xml.el("referVal", kind[1])).append(Xml.el("type", kind[0])).append("</enjoyInfo>");
            }
        }
        c.xml(xml.append("</enjoyPackList></response>").toString());
    }

    private static Object[] enjoyPack(int enjoyNo) {
        for (Object[] pack : ENJOY_PACKS) {
            if ((Integer) pack[0] == enjoyNo) {
                return pack;
            }
        }
        return null;
    }

    private static Store.Family family(long id, String user) {
        for (Store.Family f : Store.get().families) {
            if (f.familyId == id && f.members.contains(user)) {
                return f;
            }
        }
        return null;
    }

    /** The family of the line's enjoy pack, owned by the user; the line is bound to the user. */
    private static String formalFamily(Store.Session s, Line l) {
        Store store = Store.get();
        Object[] pack = enjoyPack(l.enjoyNo);
        Store.Family family = new Store.Family();
        synchronized (store) {
            family.familyId = store.nextId();
            family.remarkName = s.user.nickName + "'s home " + l.number;
            family.createTime = Xml.date(System.currentTimeMillis());
            family.rootFolderId = store.nextId();
            family.members.add(s.user.loginName);
            store.families.add(family);
        }
        l.mobile = s.user.loginName;
        // The pack's space for lines above its rate (kind 1), else below it (kind 2).
        long[][] kinds = (long[][]) pack[3];
        long space = l.downRate / 128 >= kinds[0][1] ? kinds[0][2] : kinds[1][2];
        return "<familyInfo>" + Xml.el("familyId", family.familyId) + Xml.el("remarkName", family.remarkName)
                + Xml.el("type", family.type) + Xml.el("userRole", 1) + Xml.el("createTime", family.createTime)
                + Xml.el("count", 1) + Xml.el("price", pack[2]) + Xml.el("space", space) + "</familyInfo>";
    }

    /** The speed-up trial and the orders, on the cloud session. */
    private static boolean speed(Call c) throws Exception {
        boolean check = c.is("/speed/checkSpeedTryAvailable.action");
        boolean trial = c.is("/speed/tryAndStartSpeedV2.action");
        boolean order = c.is("/order/createOrder.action") || c.is("/speed/createSpeedOrder.action");
        if (!check && !trial && !order) {
            return false;
        }
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        String user = s.user.loginName;
        long now = System.currentTimeMillis();
        synchronized (Broadband.class) {
            Line l = line();
            String rates = Xml.el("baseUpRate", l.upRate) + Xml.el("baseDownRate", l.downRate)
                    + Xml.el("targetUpRate", l.upRate * SPEED_UP) + Xml.el("targetDownRate", l.downRate * SPEED_UP);
            if (check) {
                c.xml("<qosCheckResponse>" + Xml.el("tryStatus", trials.contains(user) ? 0 : 1)
                        + Xml.el("dialAccount", l.number) + rates + "</qosCheckResponse>");
            } else if (trial) {
                if (trials.contains(user)) {
                    c.error(400, "SpeedRepeatStartupError", "The speed-up trial was already used");
                    return true;
                }
                trials.add(user);
                System.out.println("standin: speed-up trial for " + user + ", " + TRIAL_SECONDS + " s");
                c.xml("<qosInfoResponse>" + Xml.el("tryStatus", 2) + Xml.el("remainingTime", TRIAL_SECONDS)
                        + Xml.el("createTime", Xml.date(now)) + Xml.el("beginTime", Xml.date(now))
                        + Xml.el("endTime", Xml.date(now + TRIAL_SECONDS * 1000L)) + rates
                        + Xml.el("transDownSpeed", l.downRate * SPEED_UP) + "</qosInfoResponse>");
            } else {
                createOrder(c, user, now, c.is("/speed/createSpeedOrder.action"));
            }
        }
        return true;
    }

    /** An order of a product, kept as unpaid; its payUrl is the Alipay order that the app pays. */
    private static void createOrder(Call c, String user, long now, boolean speed) throws Exception {
        long contractId = c.longParam("contractId", -1);
        Object[] product = null;
        for (Object[] p : PRODUCTS) {
            product = (Long) p[0] == contractId && (Boolean) p[4] == speed ? p : product;
        }
        if (product == null) {
            c.error(400, "CreateSaleOrderErrorCode", "No such product");
        } else if (c.longParam("realPayMoney", -1) != (Long) product[2]) {
            c.error(400, "PayMoneyNumErrorCode", "The money is not the product's price");
        } else {
            long id = Store.get().nextId();
            System.out.println("standin: order " + id + " of " + product[1] + " for " + user + ": unpaid");
            long end = now + (Integer) product[3] * 30L * 24 * 3600 * 1000;
            String payUrl = "partner=\"standin\"&out_trade_no=\"" + id + "\"&subject=\"" + product[1]
                    + "\"&total_fee=\"" + (Long) product[2] / 100.0 + "\"";
            c.xml("<userOrder>" + Xml.el("saleProdOrderId", id) + Xml.el("payUrl", payUrl)
                    + Xml.el("realPayMoney", product[2]) + Xml.el("saleProdId", product[0])
                    + Xml.el("payChannel", c.param("payModeId", "")) + Xml.el("orderStatus", 0)
                    + Xml.el("createTime", Xml.date(now)) + Xml.el("beginTime", Xml.date(now))
                    + Xml.el("endTime", Xml.date(end)) + "</userOrder>");
        }
    }
}
