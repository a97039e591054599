package cn.com.chinatelecom.account.lib.net;

/**
 * The time the account SDK's requests wait for a connection and for a reply, in milliseconds.
 */
public class NetAccessRequest {
    private static volatile int requestTimeOut = 15000;

    public static int getRequestTimeOut() {
        return requestTimeOut;
    }

    public static void setRequestTimeOut(int millis) {
        requestTimeOut = millis;
    }
}
