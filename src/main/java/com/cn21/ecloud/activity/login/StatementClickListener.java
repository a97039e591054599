/*
 * One listener serves three views of AnnouncementActivity and picks its action by view id. The
 * document link opens AnnouncementDocActivity, OK calls onAgreed, and cancel finishes the
 * activity; clicks from any other view are ignored.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.AnnouncementDocActivity;

class StatementClickListener implements View.OnClickListener {

    final AnnouncementActivity activity;

    StatementClickListener(AnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statement_doc_tv:
                // 查看声明文档
                activity.startActivity(new Intent(activity, AnnouncementDocActivity.class));
                break;
            case R.id.statement_ok:
                activity.onAgreed();
                break;
            case R.id.statement_cancel:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
