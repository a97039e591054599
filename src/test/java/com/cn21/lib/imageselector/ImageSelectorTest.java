package com.cn21.lib.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cn21.lib.imageselector.activity.SelectImageActivity;
import com.cn21.lib.imageselector.bean.ImageInfo;
import com.cn21.lib.imageselector.config.SelectedImages;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.lib.imageselector.loader.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The H5 page's "choose local pictures": the selector opens with what the page set up, and backing
 * out of the folder list confirms the chosen pictures, copied into the page's folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectorTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final List<List<ImageInfo>> confirmed = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Test
    public void confirmingCopiesTheChosenPicturesAndHandsThemToTheHost() throws Exception {
        File picture = temp.newFile("a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        File target = temp.newFolder("page");
        shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCacheUtils.builder().setMaxCount(9).setMinCount(1).setOkText("确定")
                .setSelected(new ArrayList<>(Arrays.asList(picture.getPath())))
                .setImageLoader(new ImageLoader()).setListener(new Recorder())
                .setRequestType(target.getPath()).start(host, 10001);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SelectImageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SelectImageActivity> controller =
                Robolectric.buildActivity(SelectImageActivity.class, started).setup();
        assertEquals("opened", events.get(0));
        controller.get().onBackPressed();
        for (int i = 0; i < 200 && confirmed.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, confirmed.size());
        ImageInfo info = confirmed.get(0).get(0);
        assertEquals("a.jpg", info.fileName);
        assertEquals(new File(target, "large/a.jpg").getPath(), info.filePath);
        assertTrue(new File(target, "large/a.jpg").isFile());
        assertTrue(SelectedImages.getInstance().getSelectedPaths().isEmpty());
        assertTrue(controller.get().isFinishing());
    }

    private class Recorder implements ImageSelectorListener {
        public void onSelectorOpened() {
            events.add("opened");
        }

        public void onConfirm(List<ImageInfo> selectedImages) {
            confirmed.add(selectedImages);
        }

        public void onError(String s) {
            events.add("error " + s);
        }

        public void onItemSelected(String imagePath) {
        }

        public void onItemSelectedAt(String imagePath, int position) {
        }

        public void onItemDeselected(String imagePath) {
        }

        public void onItemDeselectedAt(String imagePath, int position) {
        }

        public void onPreviewLargerImage() {
        }
    }
}
