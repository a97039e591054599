/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api), which no registry serves: the API it makes
 * finds no Yixin client and sends nothing.
 */
package im.yixin.sdk.api;

import android.content.Context;

public final class YXAPIFactory {
    private YXAPIFactory() {
    }

    public static IYXAPI createYXAPI(Context context, final String appId) {
        return new IYXAPI() {
            @Override
            public boolean isYXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendRequest(SendMessageToYX.Req req) {
                return false;
            }
        };
    }
}
