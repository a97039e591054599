package com.cn21.ecloud.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The local catalog cache that keeps a listed cloud folder for the offline file view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderDataSourceTest {

    private static Folder folder(long id, String name) {
        Folder folder = new Folder();
        folder.id = id;
        folder.name = name;
        folder.createDate = "2026-12-13 10:00:00";
        return folder;
    }

    private static File file(long id, String name) {
        File file = new File();
        file.id = id;
        file.name = name;
        file.size = 42;
        file.createDate = "2026-12-13 10:00:00";
        return file;
    }

    @Test
    public void keepsAListedFolderAndDeletesItsWholeSubtree() {
        Application app = RuntimeEnvironment.getApplication();
        FolderDataSource folders = new FolderDataSource(app);
        FileLocalDao files = new FileLocalDao(app);
        FileList list = new FileList();
        list.folderList.add(folder(5, "Photos"));
        list.fileList.add(file(9, "a.jpg"));
        assertTrue(folders.saveFileList(-11, list));
        FileList inner = new FileList();
        inner.fileList.add(file(10, "b.jpg"));
        assertTrue(folders.saveFileList(5, inner));

        // The seeded folders stand from the first open; the listed ones hang under their parent.
        assertEquals("root", folders.getFolder(-134).name);
        List<Folder> sub = folders.getSubFolders(-11);
        assertEquals(1, sub.size());
        assertEquals("Photos", sub.get(0).name);
        assertEquals(-11, sub.get(0).parentId);
        assertEquals("a.jpg", files.getFiles(-11).get(0).name);
        assertEquals(42, files.getFiles(5).get(0).size);

        assertTrue(folders.delete(-11));
        assertNull(folders.getFolder(-11));
        assertNull(folders.getFolder(5));
        assertEquals(0, files.getFiles(5).size());
        assertEquals("root", folders.getFolder(-134).name);
    }
}
