/*
 * Server stand-in (own code): the push provider, http://push.provider.example/
 * api/v2/client/. The push SDK posts appId, p and sign: p is its parameters ("k=v&k=v") encrypted
 * with the app's secret in the SDK's own XXTEA and Base64 (com.cn21.push.util.Crypto), which the
 * stand-in reads as the provider does. register.do gives the device its id and the broker (the
 * stand-in's mosquitto, StandIn.mqttPort(); the password encrypted with the device id, as the SDK
 * decrypts it); getServer.do the broker again; subscribe.do subscribes the device to a public
 * account (pubId) and answers its openId; bind/accountInfo.do binds an account (mobile) to an
 * openId, unbind/accountInfo.do and unSubscribe.do undo them (an unsubscribed device is bound to
 * nothing). The app that account.properties names
 * (pushAppId, pushAppSecret) is the only one known; another appId or a p that does not decrypt
 * answers the provider's error. publish(account, payload) is the provider sending a message to
 * an account: it goes on the broker to the topic (the pubId) of each device bound to it; an
 * account bound to no device gets none.
 */
package standin;

import com.cn21.push.util.Crypto;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Push extends Area {

    /** A subscription of a device to a public account, and the account bound to it. */
    private static final class Subscription {
        String deviceId;
        long pubId;
        String openId;
        String account;
    }

    private static Store of;
    /** Device ids by the device's serial number (sn). */
    private static final Map<String, String> devices = new LinkedHashMap<String, String>();
    private static final Map<String, Subscription> subscriptions = new LinkedHashMap<String, Subscription>();

    @Override
    boolean serve(Call c) throws Exception {
        if (!"push.provider.example".equals(c.host()) || !c.path().startsWith("/api/v2/client/")) {
            return false;
        }
        Store store = Store.get();
        if (!store.setting("pushAppId").equals(c.param("appId", ""))) {
            c.json("{\"errorCode\":10001,\"errorMsg\":\"unknown appId\"}");
            return true;
        }
        Map<String, String> p = decode(c.param("p", ""), store.setting("pushAppSecret"));
        if (p == null) {
            c.json("{\"errorCode\":10002,\"errorMsg\":\"the parameters do not decrypt\"}");
            return true;
        }
        synchronized (Push.class) {
            if (of != store) {
                of = store;
                devices.clear();
                subscriptions.clear();
            }
            String action = c.path().substring("/api/v2/client/".length());
            if (action.equals("register.do")) {
                String sn = p.containsKey("sn") ? p.get("sn") : "";
                String deviceId = devices.get(sn);
                if (deviceId == null) {
                    deviceId = "dev" + store.nextId();
                    devices.put(sn, deviceId);
                    System.out.println("standin: push device " + deviceId + " registered (" + p.get("model") + ")");
                }
                c.json(server(deviceId));
            } else if (action.equals("getServer.do")) {
                if (!devices.containsValue(p.get("deviceId"))) {
                    c.json("{\"errorCode\":10003,\"errorMsg\":\"unknown device\"}");
                } else {
                    c.json(server(p.get("deviceId")));
                }
            } else if (action.equals("subscribe.do")) {
                if (!devices.containsValue(p.get("deviceId"))) {
                    c.json("{\"errorCode\":10003,\"errorMsg\":\"unknown device\"}");
                    return true;
                }
                Subscription found = null;
                for (Subscription each : subscriptions.values()) {
                    if (each.deviceId.equals(p.get("deviceId")) && String.valueOf(each.pubId).equals(p.get("pubId"))) {
                        found = each;
                    }
                }
                if (found == null) {
                    found = new Subscription();
                    found.deviceId = p.get("deviceId");
                    found.pubId = Long.parseLong(p.get("pubId"));
                    found.openId = "open" + store.nextId();
                    subscriptions.put(found.openId, found);
                    System.out.println("standin: push " + found.deviceId + " subscribed to " + found.pubId + ", openId " + found.openId);
                }
                c.json("{\"errorCode\":0,\"errorMsg\":\"\",\"openId\":\"" + found.openId + "\"}");
            } else if (action.equals("unSubscribe.do")) {
                for (Subscription each : new ArrayList<Subscription>(subscriptions.values())) {
                    if (each.deviceId.equals(p.get("deviceId")) && String.valueOf(each.pubId).equals(p.get("pubId"))) {
                        subscriptions.remove(each.openId);
                        System.out.println("standin: push " + each.deviceId + " unsubscribed from " + each.pubId);
                    }
                }
                c.json("{\"errorCode\":0,\"errorMsg\":\"\"}");
            } else if (action.equals("bind/accountInfo.do") || action.equals("unbind/accountInfo.do")) {
                Subscription found = subscriptions.get(p.get("openId"));
                boolean bind = action.startsWith("bind");
                if (found == null) {
                    // An unsubscribed openId is bound to nothing.
                    c.json(bind ? "{\"errorCode\":10004,\"errorMsg\":\"unknown openId\"}" : "{\"errorCode\":15014,\"errorMsg\":\"not bound\"}");
                    return true;
                }
                found.account = bind ? p.get("mobile") : null;
                System.out.println("standin: push " + (bind ? "bound " + p.get("mobile") + " to " : "unbound ") + found.openId);
                c.json("{\"errorCode\":0,\"errorMsg\":\"\"}");
            } else {
                return false;
            }
        }
        return true;
    }

    /** The provider sends a message to an account: to the topic of each device bound to it. */
    public static int publish(String account, String payload) throws Exception {
        List<Subscription> to = new ArrayList<Subscription>();
        synchronized (Push.class) {
            for (Subscription each : subscriptions.values()) {
                if (account.equals(each.account) && of == Store.get()) {
                    to.add(each);
                }
            }
        }
        if (to.isEmpty()) {
            System.out.println("standin: push to " + account + ": no device is bound to it, nothing sent");
            return 0;
        }
        MqttClient client = new MqttClient("tcp://" + StandIn.address() + ":" + StandIn.mqttPort(), "standin-provider", new MemoryPersistence());
        try {
            client.connect();
            for (Subscription each : to) {
                client.publish(String.valueOf(each.pubId), new MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
                System.out.println("standin: push to " + account + " sent on " + each.pubId + " for " + each.deviceId);
            }
            client.disconnect();
        } finally {
            client.close();
        }
        return to.size();
    }

    /** The broker's address for the device; its password encrypted with the device id. */
    private static String server(String deviceId) {
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"deviceId\":\"" + deviceId + "\",\"keepalive\":60,\"server\":{\"ip\":\""
                + StandIn.address() + "\",\"port\":\"" + StandIn.mqttPort() + "\",\"user\":\"" + deviceId
                + "\",\"passwd\":\"" + Crypto.encrypt("pw-" + deviceId, deviceId) + "\"}}";
    }

    /** The SDK's p: Base64 of the XXTEA-encrypted "k=v&k=v"; null when it does not decrypt. */
    private static Map<String, String> decode(String p, String secret) {
        byte[] plain;
        try {
            plain = Crypto.decryptBytes(Base64.getMimeDecoder().decode(p), secret.getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (plain == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : new String(plain, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
