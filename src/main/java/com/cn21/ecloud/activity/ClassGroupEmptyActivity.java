/*
 * Checks the launch extras, loads the group space with the given id through GroupSpaceLoader, and
 * then forwards to ClassGroupFileActivity and finishes itself. If the path is empty or either id
 * is -1, it finishes at once without loading. On success it passes a Folder built from the extras,
 * the loaded group space and the unzip flag. On a load error it only shows a toast and stays on
 * its empty layout.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.api.GroupSpaceLoader;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.ToastUtils;

public class ClassGroupEmptyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group_empty);
        // The target intent is created up front, but its extras are added only inside the success
        // callback, once the group space is known.
        Intent intent = new Intent(ClassGroupEmptyActivity.this, ClassGroupFileActivity.class);
        // -1 is the default when the extra is absent; the check below treats it as invalid.
        final long desFolderId = getIntent().getLongExtra("desFolderId", -1);
        long groupSpaceId = getIntent().getLongExtra("groupSpaceId", -1);
        String desFolderName = getIntent().getStringExtra("desFolderName");
        final String path = getIntent().getStringExtra("path");
        final boolean isFromUnzipFile = getIntent().getBooleanExtra("isFromUnzipFile", false);
        // This returns before the loader is built, so loadGroupSpace never receives an id of -1.
        if(TextUtils.isEmpty(path) || desFolderId == -1 || groupSpaceId == -1) {
            finish();
            return;
        }

        try{
            new GroupSpaceLoader(ClassGroupEmptyActivity.this, new GroupSpaceLoader.GroupSpaceListener() {
                @Override
                public void onGroupSpaceLoaded(GroupSpaceV2 groupSpace) {
                    Folder folder = new Folder();
                    folder.id = desFolderId;
                    // Both name and path take the path extra, so ClassGroupFileActivity starts its
                    // list and title from this path.
                    folder.name = path;
                    folder.path = path;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("folder", folder);
                    bundle.putParcelable("groupspace", groupSpace);
                    // True makes ClassGroupFileActivity reduce path titles to their display name
                    // and pass the flag on to its fragment as isShowDirectory.
                    intent.putExtra("isNeedToChangeTitle", true);
                    intent.putExtras(bundle);
                    intent.putExtra("isFromUnzipFile", isFromUnzipFile);
                    startActivity(intent);
                    // Finishing here removes this placeholder from the back stack, so back from
                    // the file list does not land on it.
                    finish();
                }

                @Override
                public void onGroupSpaceError(Exception e) {
                    // No retry is started; the user has to reopen the screen.
                    ToastUtils.showToast(ClassGroupEmptyActivity.this, "获取班级群信息失败，请重试");
                }
            }).loadGroupSpace(groupSpaceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
