/*
 * Dismisses the popup when the blank area outside its panel is clicked.
 */
package com.cn21.ecloud.home.anim;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final EnjoyPackPopup popup;

    BlankClickListener(EnjoyPackPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
