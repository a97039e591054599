package com.cn21.ecloud.common.pathpicker.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.service.StorageManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picking a local folder: walk down from the storage root, pick, and walk back up. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalPathPickerWorkerTest {

    /** What the picker screen is told. */
    static final class Screen implements PathPickerWorker.LoadCallback, PathPicker.PathPickerCallback {
        final List<String> shown = new ArrayList<String>();
        int count = -1;
        int errors;
        Object picked;

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onDirectoryLoaded(int itemCount, String currentFolderName) {
            count = itemCount;
            shown.add(currentFolderName);
        }

        @Override
        public void onError(Exception e) {
            errors++;
        }

        @Override
        public void onResult(Object result) {
            picked = result;
        }
    }

    private static int positionOf(LocalPathPickerWorker worker, int count, String name) {
        for (int i = 0; i < count; i++) {
            if (name.equals(worker.getDisplayParam(i).name))
                return i;
        }
        return -1;
    }

    @Test
    public void walksDownToAFolderPicksItAndWalksBackUp() throws Exception {
        File root = new File(StorageManager2.getInstance().getRootPath());
        File photos = new File(root, "Photos");
        assertTrue(new File(photos, "2026").mkdirs() || new File(photos, "2026").isDirectory());
        assertTrue(new File(photos, "note.txt").createNewFile());
        LocalPathPickerWorker worker = new LocalPathPickerWorker();
        Screen screen = new Screen();

        worker.enterFolder(-1, screen);
        assertEquals(root.getName(), screen.shown.get(0));
        int photosAt = positionOf(worker, screen.count, "Photos");
        assertTrue(photosAt >= 0);

        // Only folders are listed: the text file is left out.
        worker.enterFolder(photosAt, screen);
        assertEquals("Photos", screen.shown.get(1));
        assertEquals(1, screen.count);
        assertEquals("2026", worker.getDisplayParam(0).name);
        worker.provideCurrentPath(screen);
        assertEquals(photos.getAbsoluteFile(), ((File) screen.picked).getAbsoluteFile());

        // A row that is not there is an error, and nothing is entered.
        worker.enterFolder(5, screen);
        assertEquals(1, screen.errors);

        assertTrue(worker.goBack(screen));
        assertEquals(root.getName(), screen.shown.get(2));
        assertFalse(worker.goBack(screen));
    }
}
