/*
 * Click handler for the card exchange screen: the header's left button closes the screen, and the
 * OK button reads the serial field and starts an exchange through exchangeSerial.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.R;

class CardExchangeClickListener implements View.OnClickListener {
    final CardExchangeActivity activity;

    CardExchangeClickListener(CardExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_left_rlyt) {
            this.activity.finish();
        } else if (v.getId() == R.id.ok_btn) {
            String serial = this.activity.serialEdit.getText().toString();
            // An empty serial never reaches exchangeSerial; a toast asks for input instead.
            if (TextUtils.isEmpty(serial)) {
                Toast.makeText(this.activity, "请输入序列号", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.exchangeSerial(serial);
            }
        }
    }
}
