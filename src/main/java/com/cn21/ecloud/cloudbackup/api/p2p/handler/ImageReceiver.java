/*
 * Receives image files into a per-user restore folder through FileReceiver's transfer flow, under
 * data type 5 and request code 6.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;

import java.io.File;

public class ImageReceiver extends FileReceiver {

    public ImageReceiver(P2pClientHandler handler, WifiStatus status, Handler worker) {
        super(handler, status, worker);
    }


    @Override
    protected String getDestPath() {
        // The username is appended straight onto the constant, with no separator added here.
        return ApiConstants.RESTORE_IMAGE_PATH + SecurityHelper.getCurrentUsername(false);
    }

    @Override
    public int getStatusDataType() {
        // Same value ImageSender reports, so both sides key the shared job states alike.
        return 5;
    }

    @Override
    protected int getMyRequestCode() {
        return 6;
    }

    @Override
    protected void onDownloadSuccess(File newFile) {
        //发广播刷新文件
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Only before KitKat is a media-mounted broadcast sent for the external storage root
            // to refresh media; on later releases nothing is sent.
            Context appContext = ApiEnvironment.getAppContext();
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }
}
