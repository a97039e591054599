/*
 * Dialog button listener for the card exchange screen whose click handler takes no action of its
 * own.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CardExchangeEmptyClickListener implements DialogInterface.OnClickListener {
    final CardExchangeActivity activity;

    CardExchangeEmptyClickListener(CardExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
