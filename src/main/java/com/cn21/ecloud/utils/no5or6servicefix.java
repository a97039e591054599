package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.activity.AllServicePage;
import com.cn21.ecloud.bean.ChannelItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Fallback of the all-services page for when its channel lists are missing: a grid slot opens
 * its native service by the action code, the same way a channel with that code does.
 */
public class no5or6servicefix {
    private final Context context;

    public no5or6servicefix(Context context) {
        this.context = context;
    }

    public void openService(int doaction) {
        if (context instanceof AllServicePage) {
            ChannelItem item = new ChannelItem();
            item.actiontype = "1";
            item.doaction = String.valueOf(doaction);
            ((AllServicePage) context).handleChannelClick(item);
        }
    }

    /** The text of an asset file, or null when it cannot be read. */
    public static String readAsset(String name, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            CommonUtils.logException(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
