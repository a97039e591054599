package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn21.ecloud.activity.editpic.EditPicActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.space.SpaceToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * 图片编辑 opens the edit screen on a picture: it fetches the picture and hands it to the
 * image-effects editor, which (a stand-in) is not available, so the screen closes saying so and
 * the edit is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureEditJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        standin.StandIn.stop();
    }

    @Test
    public void theEditScreenFetchesThePictureAndClosesWithoutTheEditor() throws Exception {
        StandInSession.signInWithPictures();
        File picture = new File();
        for (Store.Node node : Store.get().nodes.values()) {
            if (node.name.equals("city.jpg")) {
                picture.id = node.id;
                picture.name = node.name;
                picture.size = node.size;
                picture.folderId = node.parentId;
                picture.type = 1;
                // The picture's bytes: a small JPEG.
                java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48,
                        java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
                node.data = jpeg.toByteArray();
            }
        }
        // As a photo page hands it on: with the thumbnail it showed.
        picture.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(picture.id, null);
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class);
        screens.add(host);
        host.setup();
        new FileOperator(host.get(), new SpaceToken()).editPicture(picture, null);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(EditPicActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EditPicActivity> edit = Robolectric.buildActivity(EditPicActivity.class, intent);
        screens.add(edit);
        edit.setup().visible();
        for (int i = 0; i < 100 && !(edit.get().isFinishing() && PrivilegeManager.getInstance().getPicEditTimes() == 9); i++) {
            StandInSession.idle(100);
        }
        assertTrue("the edit screen stayed open", edit.get().isFinishing());
        assertEquals("上传失败，图片已保存到本地", ShadowToast.getTextOfLatestToast());
        // The stand-in counted one edit of its ten.
        assertEquals(9, PrivilegeManager.getInstance().getPicEditTimes());
    }
}
