/*
 * Handles messages for AdEnterScreen on the Looper of the thread that created it, acting only on
 * what == 32, which hides the view and reports failure code 32 if no ad has loaded yet.
 */
package com.cyrovio.ads.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AdEnterScreenHandler extends Handler {
    private final AdEnterScreen screen;

    AdEnterScreenHandler(AdEnterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (32 == msg.what) {
            Log.i(">>", "isAdLoaded=" + screen.isLoaded() + ", isAdvanceResponse="
                    + screen.advanceResponse + ", mListener=" + String.valueOf(screen.listener));
            if(!screen.isLoaded()){
                screen.setAdVisible(false);
                if(screen.listener != null){
                    screen.listener.onReceiveFailed(32);
                    // advanceResponse is set only when a listener exists, so without one a later
                    // ad response is still handled and may show the ad.
                    screen.advanceResponse = true;
                }
            }
        }
    }
}
