package com.ct.yjdg.ui;

import com.ct.yjdg.MyProgressDialog;

/**
 * Runs on the UI thread before $6 starts its background check: opens the progress dialog that
 * $6$2 dismisses when the result arrives.
 */
class ChinaTelecomYjdgActivity$6$1 implements Runnable {
    final ChinaTelecomYjdgActivity$6 parent;

    ChinaTelecomYjdgActivity$6$1(ChinaTelecomYjdgActivity$6 parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.pDialog = MyProgressDialog.Show(this.parent.activity, "请等待", "正在检查验证信息...", true);
    }
}
