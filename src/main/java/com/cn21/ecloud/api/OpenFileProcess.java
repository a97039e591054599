/*
 * Starts the activities that open cloud files. openFile and openFileFrom hand the file, and an
 * optional menu parameter, to OpeningDownloadActivity. openImage and openMusicPlayer store a file
 * list in the application under the target activity's class name. They pass that name as the list
 * key together with the selected index, and take the stored list back if the launch throws. One
 * shared instance with no fields is created in a static initializer.
 */
package com.cn21.ecloud.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.MusicPlayActivity2;
import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.activity.OpeningDownloadActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public final class OpenFileProcess {

    /**
     * Created eagerly when the class loads. The class has no instance fields, so the shared
     * instance carries no state between calls.
     */
    private static OpenFileProcess instance;

    static {
        instance = new OpenFileProcess();
    }

    public static OpenFileProcess getInstance() {
        return instance;
    }

    public void openFile(Activity activity, File file, OpenMenuParam menuParam) {
        if (file == null) {
            throw new IllegalArgumentException("OpenFileProcess.openFile: file can not be null");
        }

        // Only logs the problem; the activity is still started with the incomplete file.
        if (file.id == 0 || file.size == 0 || file.md5 == null) {
            LogUtil.e("OpenFileProcess", "openFile id, size, md5 must be supplied.");
        }

        Intent intent = new Intent(activity, OpeningDownloadActivity.class);
        // The cast requires File to be Parcelable at runtime, otherwise a ClassCastException is
        // thrown before the intent is sent.
        intent.putExtra("openFile", (Parcelable) file);
        if (menuParam != null) {
            intent.putExtra("openMenuParam", menuParam);
        }
        activity.startActivity(intent);
    }

    public void openFileFrom(Activity activity, File file, OpenMenuParam menuParam, int from) {
        if (file == null) {
            throw new IllegalArgumentException("OpenFileProcess.openFile: file can not be null");
        }

        if (file.id == 0 || file.size == 0 || file.md5 == null) {
            LogUtil.e("OpenFileProcess", "openFile id, size, md5 must be supplied.");
        }

        Intent intent = new Intent(activity, OpeningDownloadActivity.class);
        intent.putExtra("openFile", (Parcelable) file);
        // The only difference from openFile is this extra, which tells the target activity where
        // the request came from.
        intent.putExtra("intentKeyFrom", from);
        if (menuParam != null) {
            intent.putExtra("openMenuParam", menuParam);
        }
        activity.startActivity(intent);
    }

    public void openImage(Activity activity, List<FolderOrFile> list, File imageFile, PlatformSpaceToken platformSpaceToken) {
        // imageFile is read only after this check, so a null imageFile still throws below.
        if ((activity == null) || activity.isFinishing()) {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        // Only type 1 is handled, and other types do nothing. Case 1 falls into default, which
        // just breaks.
        switch (imageFile.type) {
            case 1:
                // Removes folders from the list first, then keeps only the files of type 1.
                List<File> imageFileList = CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(list), 1);
                for (File imageFile1 : imageFileList) {
                    // Changes the File objects from the caller's list in place, not copies.
                    imageFile1.downloadType = 3;
                }
                ApplicationEx app = (ApplicationEx) activity.getApplication();
                app.setInternalActivityParam(DisplayMyPic.class.getName(), imageFileList);
                Intent intent = new Intent();
                intent.putExtra("DISPLAY_PIC_TYPE", 6);
                // Is -1 when imageFile is not in the filtered list, for example when its type
                // differs from the filter.
                intent.putExtra("activeImageIndex", imageFileList.indexOf(imageFile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable", false);
                intent.putExtra("platformSpaceToken", platformSpaceToken);
                intent.setClass(activity, DisplayMyPic.class);

                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    //发生异常，移除掉保存的List
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
            default:
                break;
        }
    }

    /**
     * Package-private so OpenFileClickListener can call it after the network dialog. The list is
     * stored before the launch because the player looks it up by the key passed in the intent.
     */
    final void openMusicPlayer(Context context, ApplicationEx app, List<File> musicList, File musicFile) {
        app.setInternalActivityParam(MusicPlayActivity2.class.getName(), musicList);
        Intent intent = new Intent();
        // Is -1 when musicFile is not in musicList.
        intent.putExtra("activeMusicIndex", musicList.indexOf(musicFile));
        intent.putExtra("musicListKey", MusicPlayActivity2.class.getName());
        intent.setClass(context, MusicPlayActivity2.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //发生异常，移除掉保存的List
            CommonUtils.logException(e);
            app.receiveInternalActivityParam(MusicPlayActivity2.class.getName());
        }
    }

    public void openMusicWithNetCheck(Context context, ApplicationEx app, List<File> musicList, File musicFile) {
        // While the flag is set, playback waits for the dialog click. The click listener clears
        // the flag, so the next call opens the player directly.
        if (AppConfig2.showNetChangeTip) {
            NetChangeDialogActivity.showNetChangeDialog(context, new OpenFileClickListener(
                    this, context, app, musicList, musicFile), null);
        } else {
            openMusicPlayer(context, app, musicList, musicFile);
        }
    }

    /**
     * Serializable so it can go into an intent extra. By default only the share item is shown, and
     * a new PlatformSpaceToken is attached.
     */
    public static class OpenMenuParam implements Serializable {
        public boolean showOpenItem;
        public boolean showShareItem;
        public boolean showDeleteItem;
        public boolean showDownloadItem;
        public boolean showMoreItem;

        public PlatformSpaceToken netApiParam;

        public OpenMenuParam() {
            showOpenItem = false;
            showShareItem = true;
            showDeleteItem = false;
            showDownloadItem = false;
            showMoreItem = false;

            netApiParam = new PlatformSpaceToken();
        }
    }
}
