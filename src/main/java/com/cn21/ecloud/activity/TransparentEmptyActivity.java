/*
 * Blank screen that reads a mode from its launch intent. For mode 1 it looks up the photo folder
 * through FolderQuery, opens it with FolderNavigator and closes itself. Success and error
 * callbacks both call finish, so the screen lasts only until the query returns; any other mode
 * does nothing further.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.helper.folder.FolderQuery;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.ShareToFamilyProcess;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.HashMap;

/**
 * 透明的空白页，按启动参数查询目录并跳转后立即关闭
 */

public class TransparentEmptyActivity extends BaseActivity {
    /**
     * Value of the "go" extra, 0 when absent.
     */
    private int mode;
    /**
     * Kept so the anonymous callback can reach the activity.
     */
    private BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group_empty);
        activity = this;
        readIntentParams();
        handleStartMode();
    }

    private void readIntentParams() {
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            // getIntExtra falls back to 0, which handleStartMode ignores.
            mode = dataIntent.getIntExtra("go", 0);
            HashMap params = (HashMap) dataIntent.getSerializableExtra("param");
        }
    }

    private void handleStartMode() {
        if (1 == mode) {
            transferToFolder(true);
        }
    }

    /**
     * isPhoto picks the space, folder and name to query. The photo case uses a default SpaceToken,
     * folder -12 and the custom device name setting followed by "相册". The other case uses the
     * auto-backup family's space, folder 0, and the device-name prefix plus the custom name. These
     * locals are read inside the callback, so they must stay effectively final.
     */
    private void transferToFolder(boolean isPhoto) {
        long autoBackupFamilyId = ShareToFamilyProcess.getAutoSaveFamilyId();
        SpaceToken spaceToken;
        long folderId;
        String  platCloupName;
        if(isPhoto){
            spaceToken = new SpaceToken();
            folderId = -12L;
            platCloupName = Settings.getCustomedDeviceNameSetting() + "相册";
        }else{
            spaceToken = new SpaceToken(1, autoBackupFamilyId);
            folderId = 0L;
            platCloupName = ToastUtils.getDeviceNamePrefix() + Settings.getCustomedDeviceNameSetting();
        }
        FolderQuery jsQuery = new FolderQuery(activity, new FolderQuery.FolderQueryCallback() {
            @Override
            public void onQuerySucceed(Folder folder) {
                //如果成功
                if(isPhoto){
                    // The path shown for the opened folder is built from the same name used in the
                    // query.
                    String folderPath = "/我的图片/" + platCloupName;
                    FolderNavigator.openFolder(activity, new SpaceToken(), -1L,
                            folder.id, folderPath);
                }else{
                    // A family id of 0 means no family is set for auto backup.
                    if (autoBackupFamilyId > 0) {
                        FolderNavigator.openFolder(activity, new SpaceToken(1, autoBackupFamilyId), -1L,
                                folder.id, folder.name);
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.transfer_family_info_loss));
                    }
                }

                // Finishes on success whether or not a folder was opened.
                finish();
            }

            @Override
            public void onError(Exception e) {
                // Network exceptions get their own message; every other failure asks the user to
                // retry.
                if(NetworkUtils.isNetworkException(e)){//网络异常
                    ToastUtils.showMessage(activity , "网络开小差");
                }else{
                    ToastUtils.showMessage(activity , "获取目录信息失败,请重试");
                }
                finish();
            }
        });
        // Starts the lookup with the values chosen above; the result arrives in one of the two
        // callbacks.
        jsQuery.query(spaceToken, folderId, null, platCloupName);
    }

}
