/*
 * Closes the order-error screen. The back area just finishes it, while the retry text also sets
 * RESULT_OK first, so the caller can tell a retry request apart from a plain back.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.view.View;

import com.cn21.ecloud.R;

class CreateOrderErrorClickListener implements View.OnClickListener {
    final CreateOrderErrorActivity activity;

    CreateOrderErrorClickListener(CreateOrderErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                this.activity.finish();
                break;
            case R.id.retry_txt:
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
        }
    }
}
