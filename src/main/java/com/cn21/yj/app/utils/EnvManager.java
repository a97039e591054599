package com.cn21.yj.app.utils;

/**
 * The server this module talks to: the release server, or the test server once the host chose it.
 */
public class EnvManager {

    static final String RELEASE_HOST = "https://yj.example";
    static final String TEST_HOST = "https://yj-test.example";

    private static boolean testEnv = false;
    private static String host = RELEASE_HOST;

    public static void setTestEnv(boolean test) {
        testEnv = test;
        host = test ? TEST_HOST : RELEASE_HOST;
    }

    public static boolean isReleaseEnv() {
        return !testEnv;
    }

    /**
     * Points the module at another server (e.g. a local one); null goes back to the chosen one.
     */
    public static void setHost(String newHost) {
        host = newHost != null ? newHost : (testEnv ? TEST_HOST : RELEASE_HOST);
    }

    public static String getHost() {
        return host;
    }

    /**
     * The full address of a path on the current server.
     */
    public static String getUrl(String path) {
        if (path.startsWith("/")) {
            return host + path;
        }
        return host + "/" + path;
    }
}
