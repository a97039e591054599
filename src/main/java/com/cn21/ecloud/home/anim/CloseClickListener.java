/*
 * Dismisses the popup when its close control is clicked, without calling the confirm callback.
 */
package com.cn21.ecloud.home.anim;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final EnjoyPackPopup popup;

    CloseClickListener(EnjoyPackPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
