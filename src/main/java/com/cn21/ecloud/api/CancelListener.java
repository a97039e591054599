/*
 * Marks the owning FamilyManagerCallback as cancelled when its loading dialog is cancelled, so
 * later results are ignored.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final FamilyManagerCallback owner;

    CancelListener(FamilyManagerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
    }
}
