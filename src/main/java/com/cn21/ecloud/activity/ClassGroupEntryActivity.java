/*
 * Hosts a single ClassGroupShareFragment in R.id.content and copies two extras from the launching
 * intent into its arguments. The fragment is looked up by a tag built from the class name and
 * container id. When the activity is recreated, the restored fragment is found under that tag and
 * reused, so a second copy is never added.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.classgroup.ClassGroupShareFragment;
import com.cn21.ecloud.base.BaseActivity;

public class ClassGroupEntryActivity extends BaseActivity {

    private void initFragment() {
        boolean shareFileListIntentKey = false;
        Intent intent = getIntent();
        long shareFileId = 0;
        // Without an intent, the defaults (false and 0) go into the fragment arguments.
        if (intent != null) {
            shareFileListIntentKey = getIntent().getBooleanExtra("share_file_list_key", false);
            shareFileId = getIntent().getLongExtra("share_class_fileId", 0);
        }

        String tagName = getFragmentTag();
        Fragment f = getSupportFragmentManager().findFragmentByTag(tagName);
        // Arguments are set only on a new fragment; a restored fragment keeps the arguments it was
        // created with.
        if (null == f) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("share_file_list_key", shareFileListIntentKey);
            bundle.putLong("share_class_fileId", shareFileId);
            f = new ClassGroupShareFragment();
            f.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, f, tagName);
            // commitAllowingStateLoss lets the add go through even after the state has already
            // been saved, rather than throwing.
            transaction.commitAllowingStateLoss();
        }
    }

    private String getFragmentTag() {
        // The tag is the simple class name followed by the container id's integer value, so it
        // stays the same across recreation.
        return ClassGroupEntryActivity.class.getSimpleName() + "" + R.id.content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_group_entry);
        initFragment();
    }
}
