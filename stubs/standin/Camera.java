/*
 * Server stand-in (own code): the camera service (yj, JSON read by Gson into the *Res classes):
 * the account's cameras and doorbell (list, status, rename, unbind, abilities and switches, push
 * settings, firmware version; the doorbell's settings such as its ring and volume, and its
 * battery), their shares to other numbers (add with an
 * activation code, list, delete), their cloud recordings (days, the recordings of a day, play and
 * download addresses), binding a new camera (its bind state, a one-time bind code, and the
 * camera's own web server on its hotspot, port 8888: its Wi-Fi scan list, and the home Wi-Fi with
 * the bind code, after which the camera joins and is bound to the account), the cloud packages (none bought: payment answers unpaid) and promotions (none). The caller is the account that the
 * accessToken header names (the host hands over the account name); another token is refused.
 */
package standin;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Camera extends Area {

    private static final Gson GSON = new Gson();

    /** The cameras, by device code, and the store they belong to (a new store seeds them again). */
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<String, Map<String, Object>>();
    private Store seededFor;
    /** Each doorbell's settings, by the names of the app's DoorbellConfig. */
    private final Map<String, Map<String, Integer>> doorbells = new LinkedHashMap<String, Map<String, Integer>>();
    /** The one-time bind codes given for cameras not yet bound, by device code. */
    private final Map<String, String> bindCodes = new LinkedHashMap<String, String>();
    /** Each camera's abilities and switches (1 on, 2 off, 0 not supported), by name. */
    private final Map<String, Map<String, Integer>> abilities = new LinkedHashMap<String, Map<String, Integer>>();
    /** Each camera's shares: the member's number to the share (number, status, code, privilege). */
    private final Map<String, Map<String, Map<String, Object>>> shares = new LinkedHashMap<String, Map<String, Map<String, Object>>>();

    @Override
    boolean serve(Call c) throws Exception {
        if (c.is("/wifi") && c.host().matches("[0-9.]+")) {
            synchronized (this) {
                seed();
                hotspot(c);
            }
            return true;
        }
        if (!c.host().startsWith("yj")) {
            return false;
        }
        synchronized (this) {
            seed();
            if (c.path().startsWith("/video/")) {
                c.text(200, "video/mp4", "");
                return true;
            }
            if (!signedIn(c)) {
                c.json("{\"code\":10001,\"msg\":\"登录信息已失效\"}");
                return true;
            }
            String code = c.param("deviceCode", "");
            Map<String, Object> device = devices.get(code);
            if (c.is("/api/device/getDeviceList")) {
                c.json("{\"code\":0,\"msg\":\"\",\"data\":" + GSON.toJson(new ArrayList<Object>(devices.values())) + "}");
            } else if (c.is("/api/device/getDeviceStatus")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    // The stand-in's cameras are on no network: offline.
                    c.json("{\"code\":0,\"msg\":\"\",\"status\":0}");
                }
            } else if (c.is("/api/device/rename")) {
                String name = c.param("cameraNickName", "");
                if (device == null) {
                    noDevice(c);
                } else if (name.trim().isEmpty()) {
                    c.json("{\"code\":20002,\"msg\":\"名称不能为空\"}");
                } else {
                    device.put("cameraNickName", name);
                    c.json("{\"code\":0,\"msg\":\"\"}");
                }
            } else if (c.is("/api/device/unbind")) {
                if (devices.remove(code) == null) {
                    noDevice(c);
                } else {
                    c.json("{\"code\":0,\"msg\":\"\"}");
                }
            } else if (c.is("/api/device/getBindStatus") || c.is("device/getBindInfo")) {
                // A camera of the account is bound (1, or 2 for getBindInfo); any other is free,
                // set up through its hotspot (004) with a one-time bind code.
                boolean status = c.is("/api/device/getBindStatus");
                if (device != null) {
                    c.json("{\"code\":0,\"msg\":\"\",\"bindStatus\":" + (status ? 1 : 2) + ",\"data\":" + GSON.toJson(device) + "}");
                } else if (code.isEmpty()) {
                    noDevice(c);
                } else {
                    String once = String.format("%06d", (int) (Math.abs((long) (code + System.nanoTime()).hashCode()) % 1000000L));
                    bindCodes.put(code, once);
                    c.json("{\"code\":0,\"msg\":\"\",\"bindStatus\":0,\"confNets\":\"004\",\"onceBindCode\":\"" + once
                            + "\",\"onlineStatus\":0}");
                }
            } else if (c.is("device/queryBindStatus")) {
                c.json("{\"code\":0,\"msg\":\"\",\"bindStatus\":" + (device != null ? 2 : 0) + "}");
            } else if (c.is("device/getNetConfigGuide")) {
                // No model guide is kept: the app shows the camera's built-in guide.
                c.json("{\"code\":0,\"msg\":\"\",\"data\":{}}");
            } else if (c.is("doorbell/getConfig")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    c.json("{\"code\":0,\"msg\":\"\",\"data\":" + GSON.toJson(doorbell(code)) + "}");
                }
            } else if (c.is("doorbell/setConfig")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    Map<String, Integer> config = doorbell(code);
                    for (String key : config.keySet()) {
                        String value = c.param(key);
                        if (value != null && value.matches("-?\\d+")) {
                            config.put(key, Integer.parseInt(value));
                        }
                    }
                    c.json("{\"code\":0,\"msg\":\"\"}");
                }
            } else if (c.is("doorbell/getElectric")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    // On no network, as the cameras: offline, its last battery level.
                    c.json("{\"code\":0,\"msg\":\"\",\"battery\":80,\"deviceStatus\":0}");
                }
            } else if (c.is("/api/device/getCameraAbility")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    Map<String, Object> features = new LinkedHashMap<String, Object>();
                    for (String key : c.param("featureList", "").split(",")) {
                        if (abilities(code).containsKey(key)) {
                            features.put(key, abilities(code).get(key));
                        }
                    }
                    c.json("{\"code\":0,\"msg\":\"\",\"featureSet\":" + GSON.toJson(features) + "}");
                }
            } else if (c.is("/api/device/setCameraAbility")) {
                String key = c.param("key", "");
                if (device == null) {
                    noDevice(c);
                } else if (!abilities(code).containsKey(key)) {
                    c.json("{\"code\":20004,\"msg\":\"设备不支持此功能\"}");
                } else {
                    abilities(code).put(key, Integer.parseInt(c.param("value", "0")));
                    c.json("{\"code\":0,\"msg\":\"\"}");
                }
            } else if (c.is("/api/device/setPushSetting")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    String start = c.param("startTime", "");
                    String end = c.param("endTime", "");
                    device.put("notifyStatus", Integer.parseInt(c.param("pushStatus", "0")));
                    device.put("pushInterval", start.isEmpty() || end.isEmpty() ? "" : start + "-" + end);
                    device.put("pushFrequency", Long.parseLong(c.param("pushInterval", String.valueOf(device.get("pushFrequency")))));
                    c.json("{\"code\":0,\"msg\":\"\"}");
                }
            } else if (c.is("/api/device/checkNewFirmware")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    c.json("{\"code\":0,\"msg\":\"\",\"hasNewVersion\":false,\"currentVersion\":\"V1.0.0\",\"newVersion\":\"\"}");
                }
            } else if (c.is("/api/share/addShare")) {
                String phone = c.param("sharePhoneId", "");
                if (device == null) {
                    noDevice(c);
                } else if (!phone.matches("1\\d{10}")) {
                    c.json("{\"code\":20003,\"msg\":\"手机号码不正确\"}");
                } else {
                    Map<String, Map<String, Object>> members = shares(code);
                    Map<String, Object> share = new LinkedHashMap<String, Object>();
                    share.put("sharePhoneId", phone);
                    share.put("nickname", phone);
                    share.put("status", 2);
                    share.put("activateCode", String.format("%07d", (int) (Math.abs((long) (code + phone).hashCode()) % 10000000L)));
                    share.put("privilege", c.param("privilege", ""));
                    members.put(phone, share);
                    device.put("shareCount", members.size());
                    c.json("{\"code\":0,\"msg\":\"\",\"activateCode\":" + GSON.toJson(share.get("activateCode")) + ",\"prompt\":\"\"}");
                }
            } else if (c.is("/api/share/getShareList")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    c.json("{\"code\":0,\"msg\":\"\",\"maxCount\":5,\"deviceCode\":" + GSON.toJson(code)
                            + ",\"data\":" + GSON.toJson(new ArrayList<Object>(shares(code).values())) + "}");
                }
            } else if (c.is("/api/share/deleteShare")) {
                if (device == null) {
                    noDevice(c);
                } else {
                    for (String phone : c.param("sharePhoneIds", "").split("\\|")) {
                        shares(code).remove(phone);
                    }
                    device.put("shareCount", shares(code).size());
                    c.json("{\"code\":0,\"msg\":\"\"}");
                }
            } else if (c.is("cloud/getPackages")) {
                // No package was bought (payment answers unpaid); the user may order one.
                c.json("{\"code\":0,\"msg\":\"\",\"data\":[],\"buyFlag\":1,\"available\":0}");
            } else if (c.is("user/refreshToken")) {
                // The session is the account that the host handed over: the token stays the same.
                c.json("{\"code\":0,\"msg\":\"\",\"accessToken\":" + GSON.toJson(c.header("accessToken")) + "}");
            } else if (c.is("/api/activity/getActivityList")) {
                c.json("{\"code\":0,\"msg\":\"\",\"data\":[]}");
            } else if (c.is("cloud/getVideoDays")) {
                if (device == null) {
                    noDevice(c);
                    return true;
                }
                List<Object> days = new ArrayList<Object>();
                for (String day : recordings(code).keySet()) {
                    Map<String, Object> d = new LinkedHashMap<String, Object>();
                    d.put("date", day);
                    days.add(d);
                }
                c.json("{\"code\":0,\"msg\":\"\",\"data\":" + GSON.toJson(days) + "}");
            } else if (c.is("cloud/getVideoList")) {
                if (device == null) {
                    noDevice(c);
                    return true;
                }
                List<Map<String, Object>> files = recordings(code).get(c.param("date", ""));
                c.json("{\"code\":0,\"msg\":\"\",\"data\":" + GSON.toJson(files == null ? new ArrayList<Object>() : files) + "}");
            } else if (c.is("cloud/getVideoUrl") || c.is("cloud/getDownloadUrl")) {
                Map<String, Object> file = device == null ? null : file(code, c.param("fileId", ""));
                if (file == null) {
                    c.json("{\"code\":30001,\"msg\":\"视频不存在\"}");
                } else {
                    c.json("{\"code\":0,\"msg\":\"\",\"url\":" + GSON.toJson("https://" + c.host() + "/video/" + file.get("name")) + "}");
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The camera's web server on its hotspot: a GET lists the Wi-Fi networks it sees; a POST of
     * {"SET_WIFI_REQW":{uid, onceBindCode, SSID, Password}} with the bind code given for that camera
     * makes it join that network and bind itself to the account.
     */
    private void hotspot(Call c) throws Exception {
        String body = c.bodyText();
        if (body == null || body.trim().isEmpty()) {
            c.json("{\"WifiList\":[{\"SSID\":\"runner\",\"Signal\":80},{\"SSID\":\"neighbour\",\"Signal\":35}]}");
            return;
        }
        Map<?, ?> request = (Map<?, ?>) GSON.fromJson(body, Map.class).get("SET_WIFI_REQW");
        String code = request == null ? "" : String.valueOf(request.get("uid"));
        String once = bindCodes.get(code);
        if (once == null || !once.equals(String.valueOf(request.get("onceBindCode"))) || request.get("SSID") == null) {
            c.json("{\"SET_WIFI_RESP\":{\"result\":-1}}");
            return;
        }
        bindCodes.remove(code);
        add(code, "摄像机" + code.substring(code.length() - 4), "1");
        c.json("{\"SET_WIFI_RESP\":{\"result\":0}}");
    }

    private static void noDevice(Call c) throws Exception {
        c.json("{\"code\":20001,\"msg\":\"设备不存在\"}");
    }

    /** The token is the account's name (with or without its domain), as the host hands it over. */
    private static boolean signedIn(Call c) {
        String token = c.header("accessToken");
        if (token == null) {
            return false;
        }
        for (String user : Store.get().users.keySet()) {
            if (token.equals(user) || token.startsWith(user + "@")) {
                return true;
            }
        }
        return false;
    }

    private void seed() {
        if (seededFor == Store.get()) {
            return;
        }
        seededFor = Store.get();
        devices.clear();
        shares.clear();
        abilities.clear();
        bindCodes.clear();
        doorbells.clear();
        add("3TPC1234567890A", "客厅", "1");
        add("3TPC1234567890B", "门口", "1");
        add("3ELD1234567890D", "门铃", "15");
    }

    private Map<String, Integer> doorbell(String code) {
        Map<String, Integer> config = doorbells.get(code);
        if (config == null) {
            config = new LinkedHashMap<String, Integer>();
            String[] keys = {"nBellRing", "nBellVolume", "bEnableWdr", "nDayNightMode", "bPirEnable", "PirTime",
                    "nPirInterval", "bSMDEnable", "bKnockDoorNotice", "bDismantleAlarmEnable", "bFriendAlarmEnable",
                    "nRecTime", "nTimeZone", "nTimeFormat", "nLanguage", "bAutoUpdate", "nMobileQuality", "bPowerSaving"};
            int[] values = {1, 80, 0, 0, 1, 0, 30, 0, 0, 0, 0, 6, 8, 1, 0, 0, 3, 0};
            for (int i = 0; i < keys.length; i++) {
                config.put(keys[i], values[i]);
            }
            doorbells.put(code, config);
        }
        return config;
    }

    private Map<String, Integer> abilities(String code) {
        Map<String, Integer> features = abilities.get(code);
        if (features == null) {
            features = new LinkedHashMap<String, Integer>();
            features.put("motionDetectionFlag", 2);
            features.put("imageInversionFlag", 0);
            features.put("moveTrackFlag", 2);
            features.put("voiceTrackFlag", 2);
            features.put("timeDormancyFlag", 0);
            features.put("rebootFlag", 1);
            abilities.put(code, features);
        }
        return features;
    }

    private Map<String, Map<String, Object>> shares(String code) {
        Map<String, Map<String, Object>> members = shares.get(code);
        if (members == null) {
            members = new LinkedHashMap<String, Map<String, Object>>();
            shares.put(code, members);
        }
        return members;
    }

    private void add(String code, String name, String type) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("deviceCode", code);
        d.put("cameraNickName", name);
        d.put("cameraType", type);
        d.put("cameraServerUrl", "http://ddns-service.example");
        d.put("equipAdmin", "admin");
        d.put("equipPass", "");
        d.put("status", 1);
        d.put("activateStatus", 1);
        d.put("cloudActiveStatus", 1);
        d.put("shareFlag", 0);
        d.put("shareCount", 0);
        d.put("fwverType", 1);
        d.put("notifyStatus", 0);
        d.put("pushInterval", "");
        d.put("pushFrequency", 300000L);
        devices.put(code, d);
    }

    /** Each camera's recordings: two of today and one of yesterday, named start-end (yyyyMMddHHmmss). */
    private static Map<String, List<Map<String, Object>>> recordings(String code) {
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<String, List<Map<String, Object>>>();
        long now = System.currentTimeMillis();
        for (long day : new long[] {now - 86400000L, now}) {
            String date = new SimpleDateFormat("yyyyMMdd").format(new Date(day));
            List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
            for (String span : new String[] {"080000-080100", "093000-093100"}) {
                String[] t = span.split("-");
                Map<String, Object> f = new LinkedHashMap<String, Object>();
                f.put("id", code + "-" + date + t[0]);
                f.put("name", date + t[0] + "-" + date + t[1] + ".mp4");
                f.put("size", 1048576);
                f.put("createDate", date);
                files.add(f);
            }
            days.put(date, files);
        }
        return days;
    }

    private static Map<String, Object> file(String code, String fileId) {
        for (List<Map<String, Object>> files : recordings(code).values()) {
            for (Map<String, Object> f : files) {
                if (f.get("id").equals(fileId)) {
                    return f;
                }
            }
        }
        return null;
    }
}
