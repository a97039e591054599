package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My videos: the upload button opens the local video picker aimed at the personal video folder. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoListShowActivityTest {

    @Test
    public void uploadOpensTheVideoPickerForThePersonalVideoFolder() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListShowActivity.launch(caller, new SpaceToken());
        Intent launched = shadowOf(caller).getNextStartedActivity();
        assertEquals(VideoListShowActivity.class.getName(), launched.getComponent().getClassName());

        VideoListShowActivity page = Robolectric.buildActivity(VideoListShowActivity.class, launched).setup().get();
        assertEquals("我的视频", ((TextView) page.findViewById(R.id.head_title)).getText().toString());

        page.findViewById(R.id.upload_btn).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(LocalImageList2Activity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("FileType", 0));
        UploadParam param = (UploadParam) picker.getSerializableExtra("UploadParam");
        assertEquals(-11L, param.folderId);
        assertEquals(-11L, param.targetFolderId);
        assertEquals(4, param.uploadType);
    }
}
