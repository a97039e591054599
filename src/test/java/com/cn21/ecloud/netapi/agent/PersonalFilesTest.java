package com.cn21.ecloud.netapi.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn21.ecloud.analysis.bean.CreateUnZipResult;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.bean.GetUnZipTaskInfoResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.BatchDeleteRequest;
import com.cn21.ecloud.netapi.request.BatchMoveRequest;
import com.cn21.ecloud.netapi.request.CancelStarFileRequest;
import com.cn21.ecloud.netapi.request.CreateUploadFileRequest2;
import com.cn21.ecloud.netapi.request.FileListRequest;
import com.cn21.ecloud.netapi.request.SearchFile;
import com.cn21.ecloud.netapi.request.StarFile;
import com.cn21.ecloud.netapi.request.StarFileListRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.CreateUnZipRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetUnZipTaskInfoRequest;
import com.cn21.ecloud.utils.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Store;

/**
 * The personal files as the files tab, the upload and download tasks and the unzip screen send
 * them (the app's requests and agents), against the server stand-in: listing with its media
 * filter, folder, rename, move, delete, search, star, upload, download and online unzip.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFilesTest {
    private ApiSession session;
    private CloudApiImpl service;

    @Before
    public void setUp() {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        session = new ApiSession(login.user.loginName, login.sessionKey, login.sessionSecret, 1800);
        service = new CloudApiImpl(session);
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void eachChangeShowsInTheListing() throws Exception {
        Folder trip = service.createFolder(Store.ROOT, "Trip");
        assertTrue(names(list(Store.ROOT, 0)).contains("Trip"));
        service.renameFolder(trip.id, "Trip 2026");
        File readme = find(list(Store.ROOT, 0), "readme.txt");
        service.renameFile(readme.id, "read-me.txt");
        new BatchMoveRequest(Arrays.asList(String.valueOf(readme.id)), null, trip.id).execute(session);
        assertEquals(Arrays.asList("read-me.txt"), names(list(trip.id, 0)));
        assertFalse(names(list(Store.ROOT, 0)).contains("read-me.txt"));
        // The music filter lists only the music.
        assertEquals(Arrays.asList("song.mp3"), names(list(Store.ROOT, 2)));

        // Search by part of a name, in every folder.
        FileList found = (FileList) new SearchFile(Store.ROOT, "read", 1, 0, 0, 0, 0, null, null, 1, 30).execute(session);
        assertEquals(Arrays.asList("read-me.txt"), names(found));

        // Each request on its own; starAndUnstarLeaveTheConnectionFree sends them through the service.
        new StarFile(readme.id).execute(session);
        assertEquals(Arrays.asList("read-me.txt"), names(starred()));
        new CancelStarFileRequest(readme.id).execute(session);
        assertTrue(starred().fileList.isEmpty());

        File song = find(list(Store.ROOT, 0), "song.mp3");
        new BatchDeleteRequest(Arrays.asList(String.valueOf(trip.id), String.valueOf(song.id))).execute(session);
        assertFalse(names(list(Store.ROOT, 0)).contains("Trip 2026"));
        assertFalse(names(list(Store.ROOT, 0)).contains("song.mp3"));
    }

    @Test
    public void starAndUnstarLeaveTheConnectionFree() throws Exception {
        // As StarFileTask sends them, on the service's one connection, which the next call needs.
        File readme = find(list(Store.ROOT, 0), "readme.txt");
        service.starFile(readme.id);
        assertEquals(Arrays.asList("readme.txt"), names(starred()));
        service.cancelStarFile(readme.id);
        assertEquals("After", service.createFolder(Store.ROOT, "After").name);
        assertTrue(starred().fileList.isEmpty());
    }

    @Test
    public void anUploadedFileDownloadsWithTheSameBytes() throws Exception {
        java.io.File local = java.io.File.createTempFile("upload", ".txt");
        byte[] data = "uploaded through the app's agent\n".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(data);
        }
        String md5 = new Md5Utils().getFileMD5String(local);
        UploadFile upload = (UploadFile) new CreateUploadFileRequest2(Store.ROOT, null, "up.txt", data.length, md5,
                local.lastModified(), local.getPath(), null, null, null).execute(session);
        File uploaded = new UploadServiceAgent2(session).uploadFile(upload, local, null, null);
        assertEquals(data.length, find(list(Store.ROOT, 0), "up.txt").size);
        assertTrue(md5.equalsIgnoreCase(uploaded.md5));

        ByteArrayOutputStream got = new ByteArrayOutputStream();
        new HttpDownloadAgent(session).download(service.getFileDownloadUrl(uploaded.id), 0, data.length, got, null);
        assertArrayEquals(data, got.toByteArray());
    }

    @Test
    public void aZipInTheCloudIsUnzippedIntoAFolder() throws Exception {
        Folder documents = find(list(Store.ROOT, 0).folderList, "Documents");
        File zip = find(list(documents.id, 0), "notes.zip");
        CreateUnZipResult task = new CreateUnZipRequest(session, 2, "u-1", zip.id, 0, 0, documents.id, "").execute(session);
        assertTrue(task.succeeded());
        GetUnZipTaskInfoResult info = new GetUnZipTaskInfoRequest(session, task.taskId, "u-1").execute(session);
        assertEquals(100, info.percent, 0);
        Folder notes = find(list(info.data.desFolderId, 0).folderList, "notes");
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(list(notes.id, 0)));
    }

    private FileList list(long folderId, int mediaType) throws Exception {
        return (FileList) new FileListRequest(folderId, 15, 0, 0, mediaType, 0, "filename", false, 1, 100).execute(session);
    }

    private FileList starred() throws Exception {
        return (FileList) new StarFileListRequest(0, 0, 1, 100, null, null).execute(session);
    }

    /** The names in a listing, folders first; FamilySpaceTest reads its listings with these too. */
    static List<String> names(FileList list) {
        List<String> names = new ArrayList<String>();
        for (Folder folder : list.folderList) {
            names.add(folder.name);
        }
        for (File file : list.fileList) {
            names.add(file.name);
        }
        return names;
    }

    static File find(FileList list, String name) {
        for (File file : list.fileList) {
            if (name.equals(file.name)) {
                return file;
            }
        }
        throw new AssertionError("no file " + name);
    }

    private static Folder find(List<Folder> folders, String name) {
        for (Folder folder : folders) {
            if (name.equals(folder.name)) {
                return folder;
            }
        }
        throw new AssertionError("no folder " + name);
    }
}
