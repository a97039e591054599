/*
 * Dialog button listener that closes the card exchange screen by finishing its activity when a
 * button it is attached to is clicked.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CardExchangeFinishClickListener implements DialogInterface.OnClickListener {
    final CardExchangeActivity activity;

    CardExchangeFinishClickListener(CardExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
