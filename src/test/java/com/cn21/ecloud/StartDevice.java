package com.cn21.ecloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparesend.P2PPrepareSendInteractorImpl;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparesend.P2PPrepareSendResultListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import org.videolan.libvlc.AWindow;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's part for the start runner: a Wi-Fi lease on loopback, the app's bound services
 * handing their own binder, files and provider rows that steps put on the device
 * (put:DCIM/a.jpg, put:DCIM/a.jpg=31.2397,121.4998 for a picture with that GPS place, contact:Name=number, sms:number=body, call:number; delete:contacts, sms or calls
 * empties them), a page's script calling the
 * screen's bridge (js:method=a,b), a page going to a URL or the page's link of a text (page:URL, page:TEXT), libvlc's native side
 * played as Robolectric's media player, a SIM (-Dstart.sim=IMSI) whose texts from the operator
 * arrive in the inbox, the code of the last one typed by smscode:id_name, the Wi-Fi hotspot switch (Wifi) and a second phone that
 * sends to the hotspot (p2psend:通讯录,图片).
 */
public final class StartDevice {

    private static final Map<Class<?>, Service> SERVICES = new HashMap<>();
    /** Intents that the app bound: Robolectric queues them as started too, and a bind starts nothing. */
    private static final Map<Intent, Integer> BOUND = new java.util.IdentityHashMap<>();

    /** The body of the last text that the SIM received. */
    private static String lastText = "";

    /** The device's Wi-Fi of the current application, with its hotspot switch. */
    private static Wifi wifi;
    /** The network that the phone last joined. */
    private static Integer joined;

    private StartDevice() {
    }

    static void setUp(Application app) throws Exception {
        signer(app);
        // Wi-Fi on a /24 of loopback: the gateway is the server stand-in's address.
        String gateway = System.getProperty("standin.address", "127.0.0.1");
        String device = gateway.substring(0, gateway.lastIndexOf('.') + 1)
                + (Integer.parseInt(gateway.substring(gateway.lastIndexOf('.') + 1)) ^ 0x80);
        // The device's Wi-Fi, with its hotspot switch, is the app's Wi-Fi service.
        Wifi wifi = new Wifi(app, (WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        ((ShadowContextImpl) org.robolectric.shadow.api.Shadow.extract(app.getBaseContext()))
                .setSystemService(Context.WIFI_SERVICE, wifi);
        StartDevice.wifi = wifi;
        joined = null;
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ip(device);
        dhcp.netmask = ip("255.255.255.0");
        dhcp.gateway = ip(gateway);
        dhcp.dns1 = ip(gateway);
        dhcp.serverAddress = ip(gateway);
        dhcp.leaseDuration = 86400;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(device));
        shadowOf(info).setSSID("runner");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A SIM when -Dstart.sim=IMSI names one (none by default): the operator's
        // texts to it arrive in the SMS inbox.
        String imsi = System.getProperty("start.sim", "");
        if (!imsi.isEmpty()) {
            android.telephony.TelephonyManager phone = app.getSystemService(android.telephony.TelephonyManager.class);
            shadowOf(phone).setSubscriberId(imsi);
            shadowOf(phone).setSimOperator(imsi.substring(0, 5));
            shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (String[] text : standin.Ordering.texts(imsi)) {
                        long now = System.currentTimeMillis();
                        Object[] sms = {"thread_id", 1, "address", text[0], "body", text[1], "date", now, "date_sent", now,
                                "type", 1, "read", 0, "status", -1};
                        Rows.add("sms", "", sms);
                        Rows.add("sms", "inbox", sms);
                        lastText = text[1];
                        System.out.println("start: sms from " + text[0] + ": " + text[1]);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(this, 100);
                }
            });
        }
        // Media, contacts, SMS and call log answer with the rows that steps add: a new device holds none.
        Rows.clear("");
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "media";
        Rows rows = Robolectric.buildContentProvider(Rows.class).create(provider).get();
        for (String authority : new String[] {"media", "com.android.contacts", "sms", "call_log"}) {
            ShadowContentResolver.registerProviderInternal(authority, rows);
        }
    }

    /**
     * The installed app carries its maker's signing certificate, as an installed package does: that
     * of stubs/standin/app-key.p12, which signs the stand-in's update too (make-update.sh).
     */
    public static void signer(Application app) throws Exception {
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream("stubs/standin/app-key.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature(keys.getCertificate("app").getEncoded())};
    }

    /** An IPv4 address as DhcpInfo holds it: the first byte lowest. */
    private static int ip(String address) throws Exception {
        byte[] b = InetAddress.getByName(address).getAddress();
        return (b[0] & 255) | (b[1] & 255) << 8 | (b[2] & 255) << 16 | (b[3] & 255) << 24;
    }

    /** Plays a device step; false when the verb is not one. */
    static boolean play(String verb, String key, String value, List<View> roots) throws Exception {
        long now = System.currentTimeMillis();
        switch (verb) {
            case "put":
                put(key, value);
                return true;
            case "contact": {
                long id = Rows.add("com.android.contacts", "contacts", "display_name", key, "sort_key", key, "has_phone_number", 1);
                Rows.add("com.android.contacts", "raw_contacts", "_id", id, "contact_id", id, "display_name", key, "deleted", 0);
                Rows.add("com.android.contacts", "data", "contact_id", id, "raw_contact_id", id, "display_name", key,
                        "sort_key", key, "mimetype", "vnd.android.cursor.item/name", "data1", key);
                Object[] phone = {"contact_id", id, "raw_contact_id", id, "display_name", key, "sort_key", key,
                        "mimetype", "vnd.android.cursor.item/phone_v2", "data1", value, "data2", 2};
                Rows.add("com.android.contacts", "data", phone);
                Rows.add("com.android.contacts", "data/phones", phone);
                return true;
            }
            case "sms": {
                Object[] sms = {"thread_id", 1, "address", key, "body", value, "date", now, "date_sent", now,
                        "type", 1, "read", 1, "status", -1};
                Rows.add("sms", "", sms);
                Rows.add("sms", "inbox", sms);
                return true;
            }
            case "call":
                Rows.add("call_log", "calls", "number", key, "date", now, "duration", 60, "type", 1, "new", 0);
                return true;
            case "delete":
                // The user empties the phone's contacts, messages or calls (delete:contacts, sms, calls).
                Rows.clear(key.equals("contacts") ? "com.android.contacts/" : key.equals("calls") ? "call_log/" : "sms/");
                return true;
            case "js":
                js(roots, key, value);
                return true;
            case "smscode": {
                // The user types the code of the last text that the SIM received into the field.
                Matcher code = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)").matcher(lastText);
                if (!code.find()) {
                    throw new IllegalStateException("no code in the last text: " + lastText);
                }
                for (View root : roots) {
                    View field = root.findViewById(root.getResources().getIdentifier(key, "id", root.getContext().getPackageName()));
                    if (field != null && field.isShown()) {
                        ((android.widget.TextView) field).setText(code.group());
                        return true;
                    }
                }
                throw new IllegalArgumentException("no field " + key);
            }
            case "p2psend":
                p2pSend(key);
                return true;
            case "qr":
                qr(roots, key + (value.isEmpty() ? "" : "=" + value));
                return true;
            case "page":
                page(webView(roots), key + (value.isEmpty() ? "" : "=" + value));
                return true;
            case "login": {
                // What the SDK's login page does on submit: ask the sign-in server, hand its answer to the bridge.
                Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(webView(roots)), "javascriptInterfaces");
                Object bridge = bridges.values().iterator().next();
                Method init = bridge.getClass().getMethod("getClientInitData");
                init.setAccessible(true);
                String appkey = new org.json.JSONObject((String) init.invoke(bridge)).getString("appkey");
                java.net.URL url = new java.net.URL("https://open.e.189.cn/api/logbox/oauth2/loginSubmit.do?appKey="
                        + appkey + "&userName=" + key + "&password=" + value);
                try (java.util.Scanner in = new java.util.Scanner(url.openStream(), "UTF-8")) {
                    js(roots, "loginSuccess", in.useDelimiter("\\A").next());
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** A small real file on external storage, an image made by Bitmap.compress, in the media store. */
    private static void put(String path, String gps) throws Exception {
        // External storage is a mounted volume, as the storage manager lists it.
        android.os.storage.StorageManager storage = RuntimeEnvironment.getApplication()
                .getSystemService(android.os.storage.StorageManager.class);
        if (shadowOf(storage).getVolumeList().length == 0) {
            shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                    Environment.getExternalStorageDirectory(), "内部存储", android.os.Process.myUserHandle(),
                    Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String mime;
        int type;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (ext.matches("jpe?g|png")) {
                Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(40, 120, 200));
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                bitmap.compress(ext.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, image);
                byte[] bytes = image.toByteArray();
                if (gps != null && !gps.isEmpty() && !ext.equals("png")) {
                    // The camera's EXIF: the picture's GPS latitude and longitude, after the JPEG's start.
                    String[] at = gps.split(",");
                    out.write(bytes, 0, 2);
                    out.write(exifGps(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim())));
                    out.write(bytes, 2, bytes.length - 2);
                } else {
                    out.write(bytes);
                }
                mime = ext.equals("png") ? "image/png" : "image/jpeg";
                type = 1;
            } else {
                out.write(("runner file " + path + "\n").getBytes("UTF-8"));
                mime = ext.matches("mp4|3gp|mov|mkv|avi") ? "video/" + ext
                        : ext.matches("mp3|m4a|aac|wav|amr") ? "audio/" + ext : "text/plain";
                type = mime.startsWith("video") ? 3 : mime.startsWith("audio") ? 2 : 0;
            }
        }
        long seconds = file.lastModified() / 1000;
        File dir = file.getParentFile();
        Object[] row = {"_data", file.getAbsolutePath(), "_display_name", file.getName(),
                "title", file.getName().replaceFirst("\\.[^.]*$", ""), "mime_type", mime, "media_type", type,
                "_size", file.length(), "date_added", seconds, "date_modified", seconds, "datetaken", seconds * 1000,
                "width", type == 1 ? 64 : 0, "height", type == 1 ? 48 : 0, "orientation", 0, "duration", type > 1 ? 1000 : 0,
                "bucket_id", dir.getAbsolutePath().toLowerCase().hashCode(), "bucket_display_name", dir.getName()};
        long id = Rows.add("media", "external/file", row);
        if (type > 0) {
            Object[] withId = new Object[row.length + 2];
            System.arraycopy(row, 0, withId, 2, row.length);
            withId[0] = "_id";
            withId[1] = id;
            Rows.add("media", "external/" + (type == 1 ? "images" : type == 3 ? "video" : "audio") + "/media", withId);
        }
        System.out.println("start: put " + file + " (" + file.length() + " bytes, " + mime + ")");
    }

    /** An APP1 EXIF segment (big-endian TIFF) whose GPS IFD holds the latitude and longitude. */
    private static byte[] exifGps(double lat, double lon) throws Exception {
        java.nio.ByteBuffer tiff = java.nio.ByteBuffer.allocate(128);
        tiff.put(new byte[] {'M', 'M', 0, 42}).putInt(8);
        tiff.putShort((short) 1).putShort((short) 0x8825).putShort((short) 4).putInt(1).putInt(26).putInt(0);
        tiff.putShort((short) 4);
        tiff.putShort((short) 1).putShort((short) 2).putInt(2).put(new byte[] {(byte) (lat < 0 ? 'S' : 'N'), 0, 0, 0});
        tiff.putShort((short) 2).putShort((short) 5).putInt(3).putInt(80);
        tiff.putShort((short) 3).putShort((short) 2).putInt(2).put(new byte[] {(byte) (lon < 0 ? 'W' : 'E'), 0, 0, 0});
        tiff.putShort((short) 4).putShort((short) 5).putInt(3).putInt(104).putInt(0);
        for (double value : new double[] {Math.abs(lat), Math.abs(lon)}) {
            int degrees = (int) value;
            int minutes = (int) ((value - degrees) * 60);
            long hundredths = Math.round(((value - degrees) * 60 - minutes) * 6000);
            tiff.putInt(degrees).putInt(1).putInt(minutes).putInt(1).putInt((int) hundredths).putInt(100);
        }
        ByteArrayOutputStream app1 = new ByteArrayOutputStream();
        app1.write(new byte[] {(byte) 0xFF, (byte) 0xE1, 0, (byte) (2 + 6 + 128)});
        app1.write("Exif\0\0".getBytes("ISO-8859-1"));
        app1.write(tiff.array());
        return app1.toByteArray();
    }

    /**
     * The camera shows a QR code of the text: the preview's surface is made, then the camera that the app's scanner opened (its
     * CameraManager) hands its preview callback one frame (NV21, the preview's size) of the code,
     * made with ZXing.
     */
    private static void qr(List<View> roots, String text) throws Exception {
        // The preview's surface is made, as a device does once the screen shows it.
        for (View root : roots) {
            android.view.SurfaceView view = find(root, android.view.SurfaceView.class);
            if (view != null) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                        ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        Object manager = Class.forName("com.cn21.yj.device.ui.widget.zxing.camera.CameraManager").getMethod("getInstance").invoke(null);
        android.hardware.Camera camera = manager == null ? null : ReflectionHelpers.getField(manager, "camera");
        if (camera == null) {
            throw new IllegalStateException("no camera is open");
        }
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        System.out.println("start: camera shows a QR code of " + text);
    }

    /**
     * The page goes to a URL, as a link does, or to the page's link of a text (read from the page's
     * server); the screen's client hears each address that the server sends it on to (a redirect).
     */
    public static void page(WebView view, String url) throws Exception {
        if (!url.contains(":")) {
            url = link(view.getUrl(), url);
        }
        while (url != null && !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
            url = redirect(url);
        }
    }

    /** The address of the page's link with the text, read from the page's server. */
    private static String link(String page, String text) throws Exception {
        String html;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        Matcher a = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>\\s*" + Pattern.quote(text) + "\\s*</a>").matcher(html);
        if (!a.find()) {
            throw new IllegalArgumentException("no link " + text + " on the page " + page);
        }
        return new java.net.URL(new java.net.URL(page), a.group(1).replace("&amp;", "&")).toString();
    }

    /** Where the server sends a page that the web view goes to (its redirect), or null. */
    private static String redirect(String url) throws Exception {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            return null;
        }
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        try {
            int status = page.getResponseCode();
            String location = page.getHeaderField("Location");
            return status / 100 == 3 && location != null ? new java.net.URL(new java.net.URL(url), location).toString() : null;
        } catch (java.io.IOException e) {
            // A page that does not load (a host that the hosts file lacks) sends the view nowhere.
            return null;
        } finally {
            page.disconnect();
        }
    }

    private static WebView webView(List<View> roots) {
        for (View root : roots) {
            WebView view = find(root, WebView.class);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no WebView in the front screen");
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Calls a @JavascriptInterface method of the screen's bridge on a thread of its own, as the page's script does.
     * The value holds the arguments, split at commas into as many as the method takes (the last keeps its commas,
     * so a JSON argument can stand last); a script that the bridge then runs in the page is logged.
     */
    private static void js(List<View> roots, String name, String value) throws Exception {
        WebView view = webView(roots);
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(view), "javascriptInterfaces");
        for (Object bridge : bridges.values()) {
            for (Method method : bridge.getClass().getMethods()) {
                String[] args = method.getParameterCount() == 0 ? new String[0] : value.split(",", method.getParameterCount());
                if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                        && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = method.getParameterTypes()[i];
                        values[i] = type == int.class ? (Object) Integer.parseInt(args[i])
                                : type == long.class ? (Object) Long.parseLong(args[i])
                                : type == boolean.class ? (Object) Boolean.parseBoolean(args[i])
                                : type == double.class ? (Object) Double.parseDouble(args[i])
                                : type == float.class ? (Object) Float.parseFloat(args[i]) : args[i];
                    }
                    Throwable[] error = new Throwable[1];
                    Thread thread = new Thread(() -> {
                        try {
                            Looper.prepare(); // a device's bridge thread has a looper, so a toast can show from it
                            System.out.println("start: js " + name + " -> " + method.invoke(bridge, values));
                        } catch (Throwable t) {
                            error[0] = t;
                        }
                    }, "JavaBridge");
                    String before = shadowOf(view).getLastEvaluatedJavascript();
                    thread.start();
                    thread.join(10000);
                    if (error[0] != null) {
                        throw new IllegalStateException("js " + name, error[0]);
                    }
                    org.robolectric.shadows.ShadowLooper.idleMainLooper();
                    String script = shadowOf(view).getLastEvaluatedJavascript();
                    if (script != null && !script.equals(before)) {
                        System.out.println("start: page script " + script);
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no bridge method " + name + " taking " + value);
    }

    /** A service of the app that startService named: built the first time, then its onStartCommand runs. */
    static void started(Intent intent) {
        Integer binds = BOUND.remove(intent);
        if (binds != null) {
            if (binds > 1) {
                BOUND.put(intent, binds - 1);
            }
            return;
        }
        ComponentName component = component(intent);
        if (component == null) {
            return;
        }
        try {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            Service service = SERVICES.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create().get();
                SERVICES.put(type, service);
                System.out.println("start: service " + type.getName());
            }
            service.onStartCommand(intent, 0, ++startId);
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("start: service " + component.getClassName() + " failed: " + e);
        }
    }

    /**
     * A second phone sends to the hotspot that the app turned on: the code's own send side (its
     * handshake with the receiver on port 9101, then a transfer service of its own, with the chosen
     * kinds, serving the receiver on port 5101), on this device's loopback address.
     */
    static Service p2pSend(String kinds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiConfiguration hotspot = wifi == null ? null : wifi.hotspot;
        if (hotspot == null) {
            throw new IllegalStateException("no hotspot is on");
        }
        Person[] pair = new Person[2];
        Object[] error = new Object[1];
        P2PPrepareSendInteractorImpl phone = new P2PPrepareSendInteractorImpl(app);
        P2PPrepareSendResultListener listener = new P2PPrepareSendResultListener() {
            @Override public void onFinishConnectReceiver(Person sender, Person receiver) {
                pair[0] = sender;
                pair[1] = receiver;
            }
            @Override public void onConnectReceiverError(Error e) {
                error[0] = e;
            }
            @Override public void onWifiEnabled() { }
            @Override public void onEnableWifiError(Error e) { }
            @Override public void onUpdateReceivers(List<ApEntity> entities) { }
            @Override public void onScanReceiversError(Error e) { }
            @Override public void onFinishScanReceivers(List<ApEntity> entities) { }
            @Override public void onFinishSelectTasks(Bundle tasks) { }
            @Override public void onFinishConnectReceiverAp() { }
            @Override public void onConnectReceiverApError(Error e) { }
            @Override public void onP2PServiceStarted() { }
        };
        phone.connectReceiver(new ApEntity(hotspot.SSID), listener);
        for (long end = System.currentTimeMillis() + 15000; pair[0] == null && error[0] == null
                && System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        if (pair[0] == null) {
            throw new IllegalStateException("the second phone did not reach the receiver: " + error[0]);
        }
        System.out.println("start: second phone " + pair[0].getIp() + " joined " + hotspot.SSID + ", sends " + kinds);
        Bundle tasks = new Bundle();
        for (String kind : kinds.split(",")) {
            tasks.putBoolean(kind, true);
        }
        phone.startP2PService(String.valueOf(System.currentTimeMillis()), tasks, pair[0], pair[1], listener);
        // The sending phone's service is its own instance; the receiver's start goes on as the runner starts it.
        Service sending = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getBooleanExtra(WifiTransferService.EXTRAS_SEND, false)) {
                sending = Robolectric.buildService(WifiTransferService.class, next).create().get();
                sending.onStartCommand(next, 0, 1);
            } else {
                started(next);
            }
        }
        return sending;
    }

    /**
     * The phone joins the Wi-Fi network that the app last enabled (a camera's hotspot), as the device
     * does: it leaves its network first (Wi-Fi disconnected, heard before it connects again), then
     * connects to the new one.
     */
    static void joinWifi(Application app) {
        android.util.Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        if (enabled == null || enabled.first.equals(joined)) {
            return;
        }
        joined = enabled.first;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            if (network.networkId == joined) {
                ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo connected = connectivity.getActiveNetworkInfo();
                WifiInfo info = wifi.getConnectionInfo();
                System.out.println("start: Wi-Fi left " + info.getSSID());
                shadowOf(connectivity).setActiveNetworkInfo(null);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                shadowOf(Looper.getMainLooper()).idle();
                shadowOf(connectivity).setActiveNetworkInfo(connected);
                shadowOf(info).setSSID(network.SSID.replace("\"", ""));
                shadowOf(wifi).setConnectionInfo(info);
                System.out.println("start: Wi-Fi joined " + info.getSSID());
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    /**
     * The device's Wi-Fi with the hotspot switch that phones of the code's time had
     * (WifiManager.setWifiApEnabled, gone from SDK 35, which the code finds by reflection):
     * turned on, the hotspot runs with the given configuration and the device says so.
     */
    public static final class Wifi extends WifiManager {
        private final Application app;
        private volatile int apState = 11; // WIFI_AP_STATE_DISABLED
        volatile WifiConfiguration hotspot;

        Wifi(Application app, WifiManager plain) {
            super(app, ReflectionHelpers.getField(plain, "mService"), Looper.getMainLooper());
            this.app = app;
        }

        public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
            hotspot = enabled ? config : null;
            apState = enabled ? 13 : 11; // WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_DISABLED
            if (enabled) {
                setWifiApConfiguration(config);
            }
            System.out.println("start: hotspot " + (enabled ? "on " + config.SSID : "off"));
            app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", apState));
            return true;
        }

        @Override
        public int getWifiApState() {
            return apState;
        }

        /** Wi-Fi switched on or off, and the device says so. */
        @Override
        public boolean setWifiEnabled(boolean enabled) {
            boolean done = super.setWifiEnabled(enabled);
            app.sendBroadcast(new Intent(WIFI_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_STATE, getWifiState()));
            return done;
        }
    }

    /** A running service of the app that stopService named ends. */
    static void stopped(Intent intent) {
        ComponentName component = component(intent);
        for (Map.Entry<Class<?>, Service> each : SERVICES.entrySet()) {
            if (component != null && each.getKey().getName().equals(component.getClassName())) {
                SERVICES.remove(each.getKey()).onDestroy();
                System.out.println("start: service " + component.getClassName() + " stopped");
                return;
            }
        }
    }

    private static int startId;

    /** The app's own component that the intent names, or null. */
    private static ComponentName component(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        return component == null || !component.getPackageName().equals(app.getPackageName()) ? null : component;
    }

    /** Builds a declared service of the app the first time it is bound and hands over its binder. */
    static void bindable(Intent intent) {
        ComponentName component = intent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return;
        }
        try {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            Service service = SERVICES.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create().get();
                SERVICES.put(type, service);
            }
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        } catch (ClassNotFoundException e) {
            System.out.println("start: no service class " + component.getClassName());
        }
    }

    /** Binding: the app's own services hand over their binder. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Binding extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            bindable(intent);
            boolean bound = super.bindService(intent, connection, flags);
            if (bound) {
                BOUND.merge(intent, 1, Integer::sum);
            }
            return bound;
        }
    }

    /** A page that the app loads is loaded: the screen's clients hear it start and finish. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            loaded(url);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            loaded(url);
        }

        private void loaded(String url) {
            if (url != null && !url.startsWith("javascript:")) {
                new Handler(Looper.getMainLooper()).post(this::performSuccessfulPageLoadClientCallbacks);
            }
        }
    }

    /**
     * A package's signed data is read as on a device: the platform maps it into memory as libcore's
     * DirectByteBuffer, which the JVM lacks, so the host reads the same bytes through a file channel
     * (a package's v2/v3 signatures are checked).
     */
    @Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
    public static class PackageData {
        @RealObject
        private Object real;

        @Implementation
        protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size)
                throws java.io.IOException {
            java.io.FileDescriptor fd = ReflectionHelpers.getField(real, "mFd");
            long start = ReflectionHelpers.<Long>getField(real, "mFilePosition") + offset;
            java.nio.ByteBuffer data = java.nio.ByteBuffer.allocate(size);
            // The descriptor is the caller's, so the channel stays open.
            java.nio.channels.FileChannel file = new java.io.FileInputStream(fd).getChannel();
            while (data.hasRemaining() && file.read(data, start + data.position()) >= 0) {
            }
            data.flip();
            ReflectionHelpers.callInstanceMethod(digester, "consume", ClassParameter.from(java.nio.ByteBuffer.class, data));
        }
    }

    /** The device's external storage is mounted from the app's start on, as on a phone. */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        @Implementation
        protected static String getExternalStorageState() {
            return Environment.MEDIA_MOUNTED;
        }
    }

    /** SystemClock.sleep on a thread of the app's blocks that thread for the time, as on a device. */
    @Implements(SystemClock.class)
    public static class Clock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** libvlc's libraries: nothing to load on the JVM. */
    @Implements(LibVLC.class)
    public static class Vlc {
        @Implementation
        protected static void loadLibraries() {
        }
    }

    /** libvlc's player, played as Robolectric's media player: it opens any stream, 1000 ms long. */
    @Implements(MediaPlayer.class)
    public static class VlcPlayer {
        @RealObject
        private MediaPlayer real;
        private boolean playing;
        private long time;

        private void event(int type) {
            ReflectionHelpers.callInstanceMethod(real.getClass().getSuperclass(), real, "dispatchEventFromNative",
                    ClassParameter.from(int.class, type), ClassParameter.from(long.class, 0L),
                    ClassParameter.from(long.class, 0L), ClassParameter.from(float.class, 0f));
        }

        @Implementation
        protected void nativePlay() {
            playing = true;
            event(MediaPlayer.Event.Playing);
        }

        @Implementation
        protected void pause() {
            playing = false;
            event(MediaPlayer.Event.Paused);
        }

        @Implementation
        protected void nativeStop() {
            playing = false;
            event(MediaPlayer.Event.Stopped);
        }

        @Implementation
        protected boolean isPlaying() {
            return playing;
        }

        @Implementation
        protected long getLength() {
            return 1000;
        }

        @Implementation
        protected long getTime() {
            return time;
        }

        @Implementation
        protected long setTime(long time) {
            this.time = time;
            return time;
        }
    }

    /** libvlc's video output: the views attach (the JVM's SurfaceView has no Surface to draw on). */
    @Implements(AWindow.class)
    public static class VlcWindow {
        private boolean attached;

        @Implementation
        protected void attachViews(IVLCVout.OnNewVideoLayoutListener listener) {
            attached = true;
        }

        @Implementation
        protected void detachViews() {
            attached = false;
        }

        @Implementation
        protected boolean areViewsAttached() {
            return attached;
        }
    }

    /** libvlc's media: parsed at once, 1000 ms long. */
    @Implements(Media.class)
    public static class VlcMedia {
        @Implementation
        protected boolean nativeParse(int flags) {
            return true;
        }

        @Implementation
        protected long nativeGetDuration() {
            return 1000;
        }
    }

    /** The device's media, contacts, SMS and call-log providers, holding the rows that steps add. */
    public static class Rows extends ContentProvider {
        private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
        private static final Pattern TERM = Pattern.compile("\\s*\\(?\\s*(\\w+)\\s*=\\s*(\\?|'[^']*'|-?\\d+)\\s*\\)?\\s*");

        static synchronized long add(String authority, String table, Object... pairs) {
            Map<String, Object> row = new LinkedHashMap<>();
            List<Map<String, Object>> rows = TABLES.computeIfAbsent(authority + "/" + table, k -> new ArrayList<>());
            row.put("_id", (long) rows.size() + 1);
            for (int i = 0; i < pairs.length; i += 2) {
                row.put((String) pairs[i], pairs[i + 1]);
            }
            rows.add(row);
            return ((Number) row.get("_id")).longValue();
        }

        static synchronized void clear(String prefix) {
            TABLES.keySet().removeIf(table -> table.startsWith(prefix));
        }

        private static String table(Uri uri) {
            StringBuilder key = new StringBuilder(uri.getAuthority()).append('/');
            for (String segment : uri.getPathSegments()) {
                if (!segment.matches("\\d+")) {
                    key.append(key.charAt(key.length() - 1) == '/' ? "" : "/").append(segment);
                }
            }
            return key.toString();
        }

        /** The rows that a uri, and a selection of "col = ?" terms joined by AND and OR, name. */
        private static synchronized List<Map<String, Object>> match(Uri uri, String selection, String[] args) {
            List<Map<String, Object>> rows = TABLES.getOrDefault(table(uri), new ArrayList<>());
            List<Map<String, String>> groups = new ArrayList<>();
            int arg = 0;
            for (String any : selection == null || selection.trim().isEmpty() ? new String[] {""} : selection.split("(?i)\\bOR\\b")) {
                Map<String, String> terms = new HashMap<>();
                for (String term : any.trim().isEmpty() ? new String[0] : any.split("(?i)\\bAND\\b")) {
                    Matcher m = TERM.matcher(term);
                    if (!m.matches()) {
                        // A selection of another form is not read: every row answers.
                        return match(uri, null, null);
                    }
                    String v = m.group(2);
                    terms.put(m.group(1), v.equals("?") ? args[arg++] : v.replace("'", ""));
                }
                String last = uri.getLastPathSegment();
                if (last != null && last.matches("\\d+")) {
                    terms.put("_id", last);
                }
                groups.add(terms);
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                boolean any = false;
                for (Map<String, String> terms : groups) {
                    boolean all = true;
                    for (Map.Entry<String, String> t : terms.entrySet()) {
                        all &= row.containsKey(t.getKey()) && t.getValue().equals(String.valueOf(row.get(t.getKey())));
                    }
                    any |= all;
                }
                if (any) {
                    found.add(row);
                }
            }
            return found;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Map<String, Object>> rows = match(uri, selection, args);
            Set<String> columns = new LinkedHashSet<>();
            if (projection != null) {
                columns.addAll(java.util.Arrays.asList(projection));
            } else {
                for (Map<String, Object> row : rows) {
                    columns.addAll(row.keySet());
                }
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (Map<String, Object> row : rows) {
                List<Object> values = new ArrayList<>();
                for (String column : columns) {
                    values.add(column.equals("count(*)") ? rows.size() : row.get(column));
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<Object> pairs = new ArrayList<>();
            for (String key : values.keySet()) {
                pairs.add(key);
                pairs.add(values.get(key));
            }
            String table = table(uri);
            int slash = table.indexOf('/');
            if (table.equals("com.android.contacts/raw_contacts") && !values.containsKey("deleted")) {
                // The provider's default for a new raw contact.
                pairs.add("deleted");
                pairs.add(0);
            }
            return ContentUris.withAppendedId(uri, add(table.substring(0, slash), table.substring(slash + 1), pairs.toArray()));
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            List<Map<String, Object>> rows = match(uri, selection, args);
            TABLES.getOrDefault(table(uri), new ArrayList<>()).removeAll(rows);
            return rows.size();
        }

        @Override
        public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<Map<String, Object>> rows = match(uri, selection, args);
            for (Map<String, Object> row : rows) {
                for (String key : values.keySet()) {
                    row.put(key, values.get(key));
                }
            }
            return rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            List<Map<String, Object>> rows = match(uri, null, null);
            if (rows.isEmpty() || rows.get(0).get("_data") == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
