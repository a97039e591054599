/*
 * Runs the menu action recorded in pageCount once the menu dialog closes: 1 opens the wheel
 * picker, 2 adds to an album, 3 asks to confirm deletion. Then it resets pageCount to 0.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.ConfirmDialog2;

class MenuDismissListener implements ConfirmDialog2.OnDismissListener {

    final DisplayMyPic displayPic;

    MenuDismissListener(DisplayMyPic activity) {
        displayPic = activity;
    }

    @Override
    public void onDismiss() {
        if (displayPic.pageCount == 1) {
            displayPic.showWheelPicker();
        } else if (displayPic.pageCount == 2) {
            displayPic.addToAlbum();
        } else if (displayPic.pageCount == 3) {
            displayPic.showDeleteConfirm();
        }
        displayPic.pageCount = 0;
    }
}
