package com.cn21.yj.app.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cn21.yj.app.base.view.ToastUtils;

/**
 * Base of the screens of this module: keeps each one in the ActivityStack while it is alive.
 */
public class BaseActivity2 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    protected void showToast(String text) {
        ToastUtils.show(this, text);
    }
}
