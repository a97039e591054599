package com.cn21.ecloud.ui.widget.statebar;

import android.app.Activity;
import android.content.Context;

/**
 * Taps on the state detail screen's bars: a bar opens the screen of its state and the detail
 * screen closes; the close button hides that bar alone.
 */
class ClickHandler implements StateBar.ClickCallback {
    private final Context context;
    private final Activity host;

    ClickHandler(Context context, Activity host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void onClick(StateBar bar, BarState state) {
        if (state instanceof StateProvider.AppState) {
            context.startActivity(((StateProvider.AppState) state).target);
        }
        host.finish();
    }

    @Override
    public void onClose(StateBar bar, BarState state) {
        bar.clearState();
        bar.hide();
    }
}
