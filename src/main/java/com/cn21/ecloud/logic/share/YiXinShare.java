package com.cn21.ecloud.logic.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cn21.ecloud.base.ApplicationEx;

/**
 * Shares a web page to the Yixin messenger. Stand-in for the Yixin SDK share (the SDK is not
 * served): the page's title, description and link go to the Yixin app as a text share; the icon
 * is not sent, and the friend/timeline choice is left to the Yixin app.
 */
public class YiXinShare {
    static final String YIXIN_PACKAGE = "im.yixin";

    /** Whether the Yixin app is installed on the device. */
    public boolean isYXAppInstalled() {
        try {
            ApplicationEx.app.getPackageManager().getPackageInfo(YIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Returns whether the share was handed to the Yixin app. */
    public boolean shareWebPage(Activity activity, String url, byte[] icon, String title, String description,
                                boolean shareToFriends) {
        if (!isYXAppInstalled()) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        if (description != null) {
            text.append(description).append('\n');
        }
        text.append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(YIXIN_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(intent);
        return true;
    }
}
