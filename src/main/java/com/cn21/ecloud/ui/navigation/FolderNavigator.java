package com.cn21.ecloud.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.cn21.ecloud.activity.ClassGroupFileActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.sdk.corp.netapi.bean.CorpShare;

/**
 * Opens the folder screen (CloudFileActivity) on a folder of some space: the personal cloud, a
 * family, a corp or one of its shares, or a folder shared to the user; group-space folders open in
 * the group file screen. The list is
 * requested from its first page, sorted as the user chose.
 */
public class FolderNavigator {
    private static final int PAGE_SIZE = 30;

    private FolderNavigator() {
    }

    /** A folder of a family's space, opened from a web page. */
    public static void openFolder(Context context, long familyId, long folderId, String folderName) {
        open(context, folderId, folderName, new PlatformSpaceToken(1, familyId), 0);
    }

    /** A folder of a space; fileId (or -1) names the file the user came for. */
    public static void openFolder(Activity activity, SpaceToken space, long fileId, long folderId, String folderName) {
        open(activity, folderId, folderName, toPlatformSpace(space), 0);
    }

    /** A folder of the personal cloud. */
    public static void openFolder(Activity activity, long folderId, String folderPath) {
        open(activity, folderId, folderPath, new PlatformSpaceToken(), 0);
    }

    /** Same as openFolder(Activity, SpaceToken, long, long, String). */
    public static void navigateTo(Activity activity, SpaceToken space, long fileId, long folderId, String folderPath) {
        openFolder(activity, space, fileId, folderId, folderPath);
    }

    /** Same as openFolder(Activity, SpaceToken, long, long, String); the flags are not needed here. */
    public static void openFolderPage(Activity activity, SpaceToken space, long fileId, long folderId, String folderPath,
            boolean showDirectory, boolean fromPrivateZone) {
        Intent intent = folderIntent(activity, folderId, folderPath, toPlatformSpace(space), 0);
        intent.putExtra("isNeedToChangeTitle", showDirectory);
        intent.putExtra("isFromPrivateZoon", fromPrivateZone);
        activity.startActivity(intent);
    }

    /** The personal-cloud folder the backups go to. */
    public static void openBackupFolder(Activity activity, long folderId, String folderPath) {
        openFolder(activity, folderId, folderPath);
    }

    /** A folder of a group space, shown by the group file screen. */
    public static void openGroupSpaceFolder(Activity activity, long folderId, String folderPath, long groupSpaceId) {
        GroupSpaceV2 groupSpace = new GroupSpaceV2();
        groupSpace.groupSpaceId = groupSpaceId;
        Folder folder = new Folder();
        folder.id = folderId;
        folder.name = folderPath;
        Intent intent = new Intent(activity, ClassGroupFileActivity.class);
        intent.putExtra("groupspace", (Parcelable) groupSpace);
        intent.putExtra("folder", folder);
        intent.putExtra("isNeedToChangeTitle", true);
        activity.startActivity(intent);
    }

    /** A folder inside a share the user received; coShareId is the share. */
    public static void openSharedFolder(Activity activity, long fileId, long folderId, String folderName, long coShareId) {
        open(activity, folderId, folderName, new PlatformSpaceToken(), coShareId);
    }

    /** A folder of a corp space, or of one of its co-shares when coShareInfo is given. */
    public static void openCorpFolder(Activity activity, long folderId, String folderName, SpaceToken space, CorpShare coShareInfo) {
        PlatformSpaceToken platformSpace = coShareInfo != null
                ? new PlatformSpaceToken(3, coShareInfo.corpId, coShareInfo.coshareId)
                : toPlatformSpace(space);
        open(activity, folderId, folderName, platformSpace, 0);
    }

    private static PlatformSpaceToken toPlatformSpace(SpaceToken space) {
        if (space == null) {
            return new PlatformSpaceToken();
        }
        if (space.getSpaceType() == 3) {
            return new PlatformSpaceToken(3, space.corpId, space.coshareId);
        }
        return new PlatformSpaceToken(space.getSpaceType(), space.getSpaceId());
    }

    private static void open(Context context, long folderId, String folderName, PlatformSpaceToken space, long shareId) {
        Intent intent = folderIntent(context, folderId, folderName, space, shareId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent folderIntent(Context context, long folderId, String folderName, PlatformSpaceToken space,
            long shareId) {
        Folder folder = new Folder();
        folder.id = folderId;
        folder.name = folderName;

        FileListParams params = new FileListParams();
        params.folderId = folderId;
        params.folderPath = folderName;
        params.spaceToken = space;
        params.shareId = shareId;
        params.orderBy = AppPreferences.getFileSortField(context);
        params.descending = AppPreferences.isSortOrderDescending(context);
        params.pageNum = 1;
        params.pageSize = PAGE_SIZE;

        Intent intent = new Intent(context, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("request_param", params);
        return intent;
    }
}
