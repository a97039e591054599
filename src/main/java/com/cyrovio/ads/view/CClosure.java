package com.cyrovio.ads.view;

/**
 * AdDialog's auto-close: posted with the dialog's auto-close delay, it dismisses the dialog.
 */
class CClosure implements Runnable {
    private final AdDialog dialog;

    CClosure(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
