/*
 * Server stand-in (own code): the operator's package ordering server that com.ct.yjdg calls
 * (http://service.example/app/api/v1/...), and its SMS centre. Each call carries its parameters
 * in "data": key=value pairs XXTEA-encrypted with the channel's key (that of "cid" in the settings
 * file's yjdgChannels, followed by "t") and Base64'd, as the client packs them; this class reads
 * them so. Answers are the JSON that FastTrack reads: {"code","msg","obj"}.
 * - phone/province: the number, province and verified flag of the SIM that "imsi" names; the
 *   operator knows its SIMs (yjdgSim of the settings file is the account user's SIM), another
 *   IMSI is not verified.
 * - ptype, products: the types of packages and those of a type ("type_id") in the province.
 * - order/authcode: makes a 6-digit code for the number and sends it by SMS (texts(), which the
 *   runner's device with that SIM takes).
 * - order/commit: the code must be the last one sent to the number; the order is then a billing
 *   step, and payment is a plain stand-in that answers unpaid: the order is kept as unpaid and
 *   answered as not ordered.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Ordering extends Area {

    /** Sender of the operator's texts. */
    static final String SMS_PORT = "10001";

    /** The package types and packages: type id, type name, then per package id, name, flow, money. */
    private static final Object[][] TYPES = {
            {1, "流量包", new Object[][] {{101, "10元100M国内流量包", "100M", "10"}, {102, "20元300M国内流量包", "300M", "20"}}},
            {2, "夜间流量包", new Object[][] {{201, "5元1G夜间流量包", "1G", "5"}}},
    };

    private static Store seeded;
    /** Codes sent, by number; orders made (number, product, state); texts to deliver: IMSI, from, body. */
    private static final Map<String, String> codes = new LinkedHashMap<String, String>();
    private static final List<String[]> orders = new ArrayList<String[]>();
    private static final List<String[]> outbox = new ArrayList<String[]>();
    private static final SecureRandom random = new SecureRandom();

    @Override
    boolean serve(Call c) throws Exception {
        if (!c.host().equals("service.example") || !c.path().startsWith("/app/")) {
            return false;
        }
        Map<String, String> data = data(c);
        if (data == null) {
            c.json(answer(1, "参数错误", null));
            return true;
        }
        Store store = Store.get();
        synchronized (Ordering.class) {
            if (seeded != store) {
                seeded = store;
                codes.clear();
                orders.clear();
                outbox.clear();
            }
            if (c.is("/api/v1/phone/province")) {
                String mdn = number(store, data.get("imsi"));
                c.json(answer(0, "success", mdn == null ? "{\"isVerified\":\"0\"}"
                        : "{\"isVerified\":\"1\",\"mdn\":\"" + mdn + "\",\"provinceId\":\"" + PROVINCE_ID
                        + "\",\"provinceName\":\"" + PROVINCE + "\",\"port\":\"" + SMS_PORT + "\"}"));
            } else if (c.is("/api/v1/ptype")) {
                StringBuilder list = new StringBuilder();
                for (Object[] type : TYPES) {
                    list.append(list.length() == 0 ? "" : ",").append("{\"typeId\":").append(type[0])
                            .append(",\"typeName\":\"").append(type[1]).append("\"}");
                }
                c.json(answer(0, "success", PROVINCE_ID.equals(data.get("province_id")) ? "[" + list + "]" : "[]"));
            } else if (c.is("/api/v1/products")) {
                c.json(answer(0, "success", PROVINCE_ID.equals(data.get("province_id")) ? products(data.get("type_id")) : "[]"));
            } else if (c.is("/api/v1/order/authcode")) {
                String mdn = data.get("mobile");
                String imsi = imsi(store, mdn);
                if (imsi == null) {
                    c.json(answer(1, "非本网号码", null));
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(mdn, code);
                    outbox.add(new String[] {imsi, SMS_PORT, "【中国电信】您的订购验证码为" + code + "，5分钟内有效。"});
                    System.out.println("standin: order code sent by SMS to " + mdn);
                    c.json(answer(0, "验证码已发送", null));
                }
            } else if (c.is("/api/v1/order/commit")) {
                String mdn = data.get("mobile");
                String code = codes.get(mdn);
                if (code == null || !code.equals(data.get("authcode"))) {
                    c.json(answer(2, "验证码错误，请重新输入", null));
                } else if (name(data.get("product_id")) == null) {
                    c.json(answer(3, "流量包不存在", null));
                } else {
                    codes.remove(mdn);
                    // Billing: the payment stand-in answers unpaid, so nothing is ordered.
                    orders.add(new String[] {mdn, data.get("product_id"), "unpaid"});
                    System.out.println("standin: order of " + name(data.get("product_id")) + " for " + mdn + ": unpaid, not ordered");
                    c.json(answer(4, "订购未成功：费用未支付，" + name(data.get("product_id")) + "未订购", null));
                }
            } else {
                c.json(answer(404, "no such call", null));
            }
        }
        return true;
    }

    static final String PROVINCE_ID = "320000";
    static final String PROVINCE = "江苏省";

    /** The texts that the SMS centre sent to the SIM with this IMSI since the last call: from, body. */
    public static List<String[]> texts(String imsi) {
        List<String[]> taken = new ArrayList<String[]>();
        synchronized (Ordering.class) {
            for (java.util.Iterator<String[]> it = outbox.iterator(); it.hasNext(); ) {
                String[] text = it.next();
                if (text[0].equals(imsi)) {
                    taken.add(new String[] {text[1], text[2]});
                    it.remove();
                }
            }
        }
        return taken;
    }

    /** The number of the operator's SIM with this IMSI: the account user's SIM, yjdgSim. */
    private static String number(Store store, String imsi) {
        return imsi != null && imsi.equals(store.settings.getProperty("yjdgSim")) ? store.settings.getProperty("user") : null;
    }

    private static String imsi(Store store, String mdn) {
        return mdn != null && mdn.equals(store.settings.getProperty("user")) ? store.settings.getProperty("yjdgSim") : null;
    }

    private static String products(String typeId) {
        StringBuilder list = new StringBuilder();
        for (Object[] type : TYPES) {
            if (!String.valueOf(type[0]).equals(typeId)) {
                continue;
            }
            for (Object[] p : (Object[][]) type[2]) {
                list.append(list.length() == 0 ? "" : ",").append("{\"productId\":").append(p[0])
                        .append(",\"productName\":\"").append(p[1]).append("\",\"flow\":\"").append(p[2])
                        .append("\",\"money\":\"").append(p[3]).append("\",\"pinyinCode\":\"LL").append(p[0])
                        .append("\",\"quickCode\":\"").append(p[0]).append("\",\"numberCode\":\"").append(p[0])
                        .append("\",\"remarks\":\"当月有效\",\"version\":\"1\",\"port\":\"").append(SMS_PORT)
                        .append("\",\"interfaceUrl\":\"http://service.example/app/api/v1/order/commit\"}");
            }
        }
        return "[" + list + "]";
    }

    private static String name(String productId) {
        for (Object[] type : TYPES) {
            for (Object[] p : (Object[][]) type[2]) {
                if (String.valueOf(p[0]).equals(productId)) {
                    return (String) p[1];
                }
            }
        }
        return null;
    }

    private static String answer(int code, String msg, String obj) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"" + (obj == null ? "" : ",\"obj\":" + obj) + "}";
    }

    /** The call's parameters: "data" decrypted with the key of its channel ("cid") and "t". */
    private static Map<String, String> data(Call c) throws Exception {
        String key = null;
        for (String channel : Store.get().settings.getProperty("yjdgChannels", "").split(",")) {
            if (channel.startsWith(c.param("cid", "") + ":")) {
                key = channel.substring(channel.indexOf(':') + 1) + c.param("t", "");
            }
        }
        String plain = key == null || c.param("data") == null ? null : decrypt(c.param("data"), key);
        if (plain == null) {
            return null;
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            data.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return data;
    }

    /** XXTEA with a 128-bit key (the UTF-8 key zero-padded or cut); the plain length is the last word. */
    static String decrypt(String base64, String key) {
        byte[] bytes = Base64.getDecoder().decode(base64);
        if (bytes.length < 8 || (bytes.length & 3) != 0) {
            return null;
        }
        int[] v = ints(bytes);
        byte[] k = new byte[16];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(kb, 0, k, 0, Math.min(16, kb.length));
        int[] kw = ints(k);
        int n = v.length - 1;
        int sum = (6 + 52 / (n + 1)) * 0x9E3779B9;
        int y = v[0];
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                int z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, kw);
            }
            int z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, kw);
            sum -= 0x9E3779B9;
        }
        int length = v[n];
        if (length < 0 || length > n << 2) {
            return null;
        }
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] ints(byte[] b) {
        int[] v = new int[b.length >>> 2];
        for (int i = 0; i < b.length; i++) {
            v[i >>> 2] |= (b[i] & 0xFF) << ((i & 3) << 3);
        }
        return v;
    }
}
