/*
 * Handles clicks on the notification buttons. It ignores broadcasts without the notifier's token,
 * collapses the panel and queues the action. It then opens the login screen when no session
 * exists, or the main page otherwise.
 */
package com.cn21.ecloud.service.residentmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.service.SessionHolder;

class ToolBarReceiver extends BroadcastReceiver {
    final ResidentNotifier notifier;

    ToolBarReceiver(ResidentNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!notifier.isToolBarIntent(intent)) {
            return;
        }

        // 立即收起通知栏下拉
        ResidentNotifier.collapseStatusBar(context);

        // handleAction below fills the queue before either screen starts, so the screen opened
        // next can read it.
        String action = intent.getAction();

        // 处理点击事件
        notifier.handleAction(context, action);

        //如果未登录
        if (SessionHolder.getInstance().getSession() == null) {
            notifier.openLogin(context);
        } else {
            notifier.openMainPage(context);
        }
    }
}
