/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api), which no registry serves. Yixin is a share
 * service: there is no Yixin client to hand a message to, so the app is never installed and no
 * request is sent.
 */
package im.yixin.sdk.api;

public interface IYXAPI {
    boolean isYXAppInstalled();

    boolean sendRequest(SendMessageToYX.Req req);
}
