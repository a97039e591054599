package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My videos: the list holds the account's videos; the upload button opens the local video picker
 * aimed at the personal video folder.
 */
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

    @Test
    public void myVideosListsTheAccountsVideo() throws Exception {
        StandInSession.signIn();
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            VideoListShowActivity.launch(caller, new SpaceToken());
            org.robolectric.android.controller.ActivityController<VideoListShowActivity> page =
                    Robolectric.buildActivity(VideoListShowActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible();
            ListView list = page.get().findViewById(R.id.pic_list_view);
            // The stand-in's account holds one video, clip.mp4: its day line and the line of its cell.
            for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2; i++) {
                StandInSession.idle(100);
            }
            assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            page.pause().stop().destroy();
        } finally {
            standin.StandIn.stop();
        }
    }
}
