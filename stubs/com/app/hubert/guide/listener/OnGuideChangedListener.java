/*
 * Stand-in for NewbieGuide's OnGuideChangedListener (a first-use guide overlay library; not served
 * by a registry): told when the guide overlay appears and when it is gone.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
