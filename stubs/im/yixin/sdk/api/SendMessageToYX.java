/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api), which no registry serves: the share request
 * a message travels in. A request built from a bundle takes the transaction id it carries.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public final class SendMessageToYX {
    private SendMessageToYX() {
    }

    public static class Req {
        public String transaction;
        public YXMessage message;
        public int scene;

        public Req() {
        }

        public Req(Bundle bundle) {
            if (bundle != null) {
                transaction = bundle.getString("transaction");
            }
        }
    }
}
