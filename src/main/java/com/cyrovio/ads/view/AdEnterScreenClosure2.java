package com.cyrovio.ads.view;

import java.util.TimerTask;

/**
 * Timer task of AdEnterScreen's waiting duration: tells the screen's handler (message 32) that
 * the time to wait for an ad is over.
 */
class AdEnterScreenClosure2 extends TimerTask {
    private final AdEnterScreen screen;

    AdEnterScreenClosure2(AdEnterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.handler.sendEmptyMessage(32);
    }
}
