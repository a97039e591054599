package com.cn21.ecloud.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.group.GroupDynamicFragment;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.filemanage.ui.CloudFileContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The group page: with nothing new it opens on the files tab, and its tab header switches to the dynamics tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GroupFileAndDynamicActivityTest {

    @Test
    public void opensOnFilesAndSwitchesToDynamics() {
        GroupSpaceV2 space = new GroupSpaceV2();
        space.folderId = 3001;
        space.groupSpaceId = 2001;
        space.groupNumber = "100086";
        space.groupName = "摄影群";
        space.hasNew = 0;
        Intent intent = new Intent();
        intent.putExtra("groupspace", (android.os.Parcelable) space);

        GroupFileAndDynamicActivity page = Robolectric.buildActivity(GroupFileAndDynamicActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.head_tab2).isSelected());
        assertTrue(page.contentTabs.getCurrentFragment() instanceof CloudFileContainerFragment);

        page.findViewById(R.id.head_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.head_tab1).isSelected());
        assertFalse(page.findViewById(R.id.head_tab2).isSelected());
        assertTrue(page.contentTabs.getCurrentFragment() instanceof GroupDynamicFragment);
    }
}
