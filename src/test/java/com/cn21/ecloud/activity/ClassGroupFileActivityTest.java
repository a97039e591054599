package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The class group's files open at the group's root folder, whose path the title shows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClassGroupFileActivityTest {

    @Test
    public void opensAtTheGroupsRootFolder() {
        GroupSpaceV2 space = new GroupSpaceV2();
        space.folderId = 3001;
        space.groupSpaceId = 2001;
        space.groupName = "三年二班";
        Intent intent = new Intent();
        intent.putExtra("groupspace", (android.os.Parcelable) space);

        ClassGroupFileActivity page = Robolectric.buildActivity(ClassGroupFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/三年二班", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
    }
}
