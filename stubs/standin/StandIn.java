/*
 * Stand-in for the app's servers (own code, not the maker's): one local server that the start
 * runner and the tests start before the app and stop after it. It listens on ports 80 (HTTP) and
 * 443 (HTTPS, the certificate of stubs/standin/standin.p12) of -Dstandin.address (127.0.0.1 by
 * default), where stubs/hosts points every host that the code names, and starts Debian's mosquitto
 * broker on a free port of that address for push (mqttPort()).
 *
 * How an area is written (one class per area):
 *
 *     final class Photos extends Area {                       // stubs/standin/Photos.java
 *         boolean serve(Call c) throws Exception {
 *             if (c.is("/photo/getPhotoTimeStructure.action")) {
 *                 Store.Session s = c.session();              // null: the error is already sent
 *                 if (s == null) return true;
 *                 c.xml("<photoTimeStructure>" + ... + "</photoTimeStructure>");
 *                 return true;
 *             }
 *             return false;                                   // not this area's call
 *         }
 *     }
 *
 * and registered by one line in AREAS below. Call (see Call.java) gives the request: host(), path(),
 * method(), param(name) (query or form body), header(name), body(); session() the cloud session of
 * the request (the SessionKey header or sessionKey parameter; when it is missing or unknown, it
 * answers the server's error document and returns null); familySession() the same for the family
 * space. It answers with xml(body), json(body), text(type, body) or error(status, code, message),
 * which writes &lt;error&gt;&lt;code/&gt;&lt;message/&gt;&lt;/error&gt;. Store.get() is the one in-memory
 * account store (users, sessions, the file tree, recycle bin, shares, albums, families, group
 * spaces, messages); Store.reset() builds it anew from stubs/standin/account.properties.
 * A call that no area serves answers 404. Each request is logged: "standin: METHOD host path -> status".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    /** The areas, asked in this order; the first whose serve() returns true answers the call. */
    private static final Area[] AREAS = {
            new Login(),
            new Backup(),
            new Share(),
            new Photos(),
            new SmartAlbums(),
            new Safebox(),
            new Settings(),
            new Qr(),
            new Ordering(),
            new Gateway(),
            new Broadband(),
            new Family(),
            new Groups(),
            new Corp(),
            new Cloud(),
            new Files(),
            new Transfer(),
            new Messages(),
            new MainPage(),
            new Camera(),
            new Video(),
            new Apm(),
            new Push(),
    };

    private static HttpServer http;
    private static HttpsServer https;
    private static HttpServer ap;
    private static ExecutorService pool;
    private static Process mosquitto;
    private static File mosquittoConf;
    private static int mqttPort;

    private StandIn() {
    }

    /** The address the servers listen on: -Dstandin.address, 127.0.0.1 by default. */
    public static String address() {
        return System.getProperty("standin.address", "127.0.0.1");
    }

    /** The port of the push broker (0 when it did not start). */
    public static int mqttPort() {
        return mqttPort;
    }

    /** Starts the servers (HTTP, HTTPS and the push broker); a second call does nothing. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            Store.reset();
            InetAddress address = InetAddress.getByName(address());
            pool = Executors.newFixedThreadPool(8);
            http = HttpServer.create(new InetSocketAddress(address, 80), 64);
            http.createContext("/", StandIn::handle);
            http.setExecutor(pool);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StandIn::handle);
            https.setExecutor(pool);
            // A camera's own web server on its hotspot (Camera), where -Dyjwificonfig.camera points.
            ap = HttpServer.create(new InetSocketAddress(address, 8888), 16);
            ap.createContext("/", StandIn::handle);
            ap.setExecutor(pool);
            http.start();
            https.start();
            ap.start();
            System.out.println("standin: listening on " + address() + ":80, :443 and :8888");
            startMosquitto(address);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("standin: cannot start: " + e, e);
        }
    }

    /** Stops what start() started. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (ap != null) {
            ap.stop(0);
            ap = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        if (mosquitto != null) {
            mosquitto.destroy();
            try {
                mosquitto.waitFor(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mosquitto = null;
        }
        if (mosquittoConf != null) {
            mosquittoConf.delete();
            mosquittoConf = null;
        }
        mqttPort = 0;
    }

    private static void handle(HttpExchange exchange) {
        Call call = new Call(exchange);
        try {
            boolean served = false;
            for (Area area : AREAS) {
                if (area.serve(call)) {
                    served = true;
                    break;
                }
            }
            if (!served) {
                call.error(404, "NotFound", "No stand-in for " + call.path());
            }
        } catch (Throwable t) {
            System.out.println("standin: " + call.method() + " " + call.host() + call.path() + " failed: " + t);
            if (call.status() == 0) {
                try {
                    call.error(500, "InternalError", String.valueOf(t));
                } catch (Exception ignored) {
                    // the client went away
                }
            }
        } finally {
            System.out.println("standin: " + call.method() + " " + call.host() + call.path() + " -> " + call.status());
            exchange.close();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin/standin.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        // The first provider's TLS: under Robolectric that is Conscrypt, as the app's clients use.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Debian's mosquitto on a free port of the stand-in's address; skipped when it is not installed. */
    private static void startMosquitto(InetAddress address) throws Exception {
        File binary = new File("/usr/sbin/mosquitto");
        if (!binary.canExecute()) {
            System.out.println("standin: no mosquitto (apt-get install mosquitto); push has no broker");
            return;
        }
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, address)) {
            port = probe.getLocalPort();
        }
        mosquittoConf = File.createTempFile("standin-mosquitto", ".conf");
        try (PrintWriter out = new PrintWriter(mosquittoConf, "UTF-8")) {
            out.println("listener " + port + " " + address.getHostAddress());
            out.println("allow_anonymous true");
            out.println("persistence false");
        }
        mosquitto = new ProcessBuilder(binary.getPath(), "-c", mosquittoConf.getPath())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "standin-mosquitto.log")))
                .start();
        for (int i = 0; i < 50 && mqttPort == 0; i++) {
            try (java.net.Socket socket = new java.net.Socket(address, port)) {
                mqttPort = port;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        System.out.println("standin: mosquitto on " + address.getHostAddress() + ":" + port + (mqttPort == 0 ? " did not start" : ""));
    }
}
