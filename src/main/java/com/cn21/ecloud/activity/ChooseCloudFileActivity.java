/*
 * Hosts a FolderContainerFragment that lists the personal file folder with the cloud-file
 * selection flag set. The group space and destination folder ids from the launching intent are
 * copied into the fragment's arguments. A back press either leaves the screen in place or opens
 * the main page and finishes.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.ui.FolderContainerFragment;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * 只用于选择我的文件的页面
 *
 */
public class ChooseCloudFileActivity extends BaseActivity {

    private FolderContainerFragment fileFragment;
    /**
     * The first listing request asks for page 1 with 30 entries per page.
     */
    private final int pageIndex = 1;
    private final int pageSize = 30;
    private long groupSpaceId;
    /**
     * Both ids default to 0 when the intent lacks them.
     */
    private long destParentFolderId;

    /**
     * While the fragment reports hasMore(), back is swallowed and the screen stays. Otherwise the
     * main page is opened if the user is logged in, and this screen finishes.
     */
    private void back() {
        if (fileFragment != null && fileFragment.hasMore()) {
            return;
        }

        CommonUtils.enterMainPageIfLoggedIn(this);
        finish();
    }

    private void readIntentExtras(){
        if(getIntent()!=null){
            groupSpaceId = getIntent().getLongExtra("GroupSpaceId",0L);
            destParentFolderId = getIntent().getLongExtra("DestParentFolderId",0L);
        }
    }

    private void initFragment() {
        Fragment fragment = null;

        String tag = getFragmentTag();
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold a fragment under this tag. That
        // fragment is then reused, not joined by a second copy with fresh arguments.
        fragment = fm.findFragmentByTag(tag);
        boolean needAdd = false;

        if (fragment == null) {
            fragment = new FolderContainerFragment();
            final Bundle bundle = new Bundle();
            final Folder folder = new Folder();
            // The folder and the request params both use id -11 and the same name, so the
            // fragment's folder and its first request agree.
            folder.id = -11;
            folder.name = "个人文件";

            FileListParams params = new FileListParams();
            params.folderId = -11;
            params.folderName = "个人文件";
            params.includeFolders = true;
            params.includeFiles = true;
            params.pageNum = pageIndex;
            params.pageSize = pageSize;
            params.fileType = 15;

            bundle.putSerializable("request_param", params);
            bundle.putSerializable("folder", folder);
            bundle.putBoolean("isFromCloudFileSelect", true);

            bundle.putLong("GroupSpaceId",groupSpaceId);
            bundle.putLong("DestParentFolderId",destParentFolderId);
            fragment.setArguments(bundle);
            needAdd = true;
        }

        fileFragment = (FolderContainerFragment) fragment;

        if (needAdd) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.content_container, fileFragment, tag);
            trans.commit();
        }

    }

    private String getFragmentTag() {
        // The tag is the class's simple name followed by the container's resource id in decimal
        // digits, so it is the same each time the activity is recreated.
        return getClass().getSimpleName() + R.id.content_container;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before initFragment, which copies groupSpaceId and destParentFolderId into
        // the arguments.
        readIntentExtras();

        // The layout must be set before the fragment is added to content_container.
        setContentView(R.layout.choose_cloud_file_activity);

        initFragment();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
