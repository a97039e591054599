/*
 * Opens a fixed web page in an external browser from the family-expired screen, and shows a toast
 * instead when no app can handle the view intent.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class FamilyExpireOpenBrowserClickListener extends DebouncedClickListener {

    final FamilyExpireActivity activity;

    FamilyExpireOpenBrowserClickListener(FamilyExpireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        try {
            String url = "https://home.cloud.example/m.jsp";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK lets the browser start in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(activity, "没有找到可用的浏览器");
        }
    }

}
