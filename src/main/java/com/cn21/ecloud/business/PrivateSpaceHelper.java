package com.cn21.ecloud.business;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * Opens the private space. The instance open() is the entry from the app: it goes through the
 * safe box check first. The static open(Activity) is called once the space is unlocked and shows
 * the folder set with setTargetFolder/saveFolder, or the private space root (-10) when none is set.
 */
public class PrivateSpaceHelper {
    private static Folder targetFolder;

    private final Activity activity;

    public PrivateSpaceHelper(Activity activity) {
        this.activity = activity;
    }

    public static void setTargetFolder(Folder folder) {
        targetFolder = folder;
    }

    public static void saveFolder(Folder folder) {
        setTargetFolder(folder);
    }

    public void open() {
        new SafeBoxChecker((BaseActivity) activity).checkSafeBox();
    }

    public static void openPrivateSpace(Activity activity) {
        open(activity);
    }

    /** The target folder is used once; the next open starts at the root again. */
    public static void open(Activity activity) {
        Folder folder = targetFolder;
        targetFolder = null;
        if (folder == null) {
            folder = new Folder();
            folder.id = -10L;
            folder.name = "私密空间";
        }
        Intent intent = new Intent(activity, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("isFromPrivateZoon", true);

        FileListParams params = new FileListParams();
        params.folderId = folder.id;
        params.fileType = 15;
        params.orderBy = AppPreferences.getFileSortField(activity);
        params.descending = AppPreferences.isSortOrderDescending(activity);
        params.pageNum = 1;
        params.pageSize = 30;
        intent.putExtra("request_param", params);
        activity.startActivity(intent);
    }
}
