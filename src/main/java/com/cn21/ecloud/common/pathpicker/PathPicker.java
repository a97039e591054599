package com.cn21.ecloud.common.pathpicker;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.pathpicker.impl.PathPickerActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

/**
 * Starts PathPickerActivity and passes the folder the user picks back to a callback.
 */
public class PathPicker {
    public enum PathPickerType {
        LOCAL, CLOUD, GROUP
    }

    public class PathPickerConfig {

        public PathPickerType pathType;
        public String prefixText;
        public String buttonText;
        public String title;
        public Context context;
        public String num;
        public String rootFolderName;
        public long rootFolderId;
        /**
         * Defaults to a new token, so the extra that launch sends is never null.
         */
        public PlatformSpaceToken platformSpace = new PlatformSpaceToken();
        public long groupSpaceId;
        /** The operation the folder is picked for ("MOVE"); launch does not send it. */
        public String operation;
        /** The family whose space is browsed; launch does not send it. */
        public com.cn21.sdk.family.netapi.bean.Family family;
        /** The folder the picker opens on (sent as PathPickerActivity.PARAM_SELECT_FOLDERID). */
        public long folderId;
        /** The owner of the space browsed; launch does not send it. */
        public long ownerId;

    }

    public interface PathPickerCallback {
        void onResult(Object result);
    }

    /**
     * The extra keys must match the ones PathPickerActivity reads. rootFolderId and groupSpaceId
     * are primitives and are always sent, as 0 when unset, so the activity's -1 defaults never
     * apply to a launch from here.
     */
    public static void launch(PathPickerConfig config, PathPickerCallback callback) {
        Intent intent = new Intent(config.context, PathPickerActivity.class);
        intent.putExtra(PathPickerActivity.EXTRA_PATH_TYPE, config.pathType);
        intent.putExtra(PathPickerActivity.EXTRA_PREFIX_TEXT, config.prefixText);
        intent.putExtra(PathPickerActivity.EXTRA_BUTTON_TEXT, config.buttonText);
        intent.putExtra(PathPickerActivity.PARAM_TITLE, config.title);
        intent.putExtra(PathPickerActivity.EXTRA_NUM, config.num);
        intent.putExtra(PathPickerActivity.EXTRA_ROOT_FOLDER_NAME, config.rootFolderName);
        intent.putExtra(PathPickerActivity.EXTRA_ROOT_FOLDER_ID, config.rootFolderId);
        intent.putExtra(PathPickerActivity.EXTRA_PLATFORM_SPACE_TOKEN, config.platformSpace);
        intent.putExtra(PathPickerActivity.EXTRA_GROUP_SPACE_ID, config.groupSpaceId);
        intent.putExtra(PathPickerActivity.PARAM_SELECT_FOLDERID, config.folderId);
        CallBackActivity.startForResult(config.context, intent, callback);
    }
}
