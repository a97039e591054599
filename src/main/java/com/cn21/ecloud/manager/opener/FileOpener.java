package com.cn21.ecloud.manager.opener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * Opens a photo of a list in the picture viewer (DisplayMyPic), with the rest of the list to
 * swipe through, or plays a music file of a list. The list travels through the application object under the viewer's class name,
 * as the viewer expects; displayType tells the viewer where the photos come from (for example 4
 * a personal space, 7 a shared or family space).
 */
public final class FileOpener {

    private static final FileOpener INSTANCE = new FileOpener();

    private FileOpener() {
    }

    public static FileOpener getInstance() {
        return INSTANCE;
    }

    /**
     * @param extras more extras for the viewer, or null
     */
    public void openFiles(Context context, List<File> files, File target, SpaceToken spaceToken, int displayType, Bundle extras) {
        if (context == null || files == null || target == null) {
            return;
        }
        ApplicationEx app = (ApplicationEx) context.getApplicationContext();
        String key = DisplayMyPic.class.getName();
        app.setInternalActivityParam(key, files);
        Intent intent = new Intent(context, DisplayMyPic.class);
        intent.putExtra("DISPLAY_PIC_TYPE", displayType);
        intent.putExtra("activeImageIndex", files.indexOf(target));
        intent.putExtra("imageListKey", key);
        intent.putExtra("platformSpaceToken", toPlatformSpaceToken(spaceToken));
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The viewer did not start, so the list it would have taken is removed again.
            app.receiveInternalActivityParam(key);
            CommonUtils.logException(e);
        }
    }

    /** Plays the music file with the rest of the list queued, asking first on a mobile network. */
    public void openFile(Context context, ApplicationEx app, List<File> musicList, File musicFile) {
        OpenFileProcess.getInstance().openMusicWithNetCheck(context, app, musicList, musicFile);
    }

    private static PlatformSpaceToken toPlatformSpaceToken(SpaceToken spaceToken) {
        if (spaceToken == null) {
            return new PlatformSpaceToken();
        }
        if (spaceToken.getSpaceType() == 3) {
            return new PlatformSpaceToken(3, spaceToken.corpId, spaceToken.coshareId);
        }
        return new PlatformSpaceToken(spaceToken.getSpaceType(), spaceToken.getSpaceId());
    }
}
