/*
 * Handles clicks through DebouncedClickListener: a click on head_left_sign starts a sign check
 * through UserSignHelper with the fragment's signCallback and reports the sign_in_float event,
 * while other ids are ignored.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.UserSignHelper;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class SignClickListener extends DebouncedClickListener {

    final SignFragment owner;

    SignClickListener(SignFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_sign:
                UserSignHelper.checkSign(owner.mContext, owner.signCallback);

                CommonUtils.reportEvent("sign_in_float", null);
                break;
            default:
                break;
        }
    }
}
