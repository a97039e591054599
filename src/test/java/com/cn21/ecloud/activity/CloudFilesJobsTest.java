package com.cn21.ecloud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.R;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.Store;

/**
 * Jobs of the files tab against the server stand-in, through the app's own agents and tasks as
 * its screens join them.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesJobsTest {
    private ExecutorService executor;
    /** Screens and services a test started, ended after it. */
    private final List<Object> started = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
        executor = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
        for (Object controller : started) {
            if (controller instanceof org.robolectric.android.controller.ActivityController) {
                ((org.robolectric.android.controller.ActivityController<?>) controller).pause().stop().destroy();
            } else {
                ((org.robolectric.android.controller.ServiceController<?>) controller).destroy();
            }
        }
        // The upload's transfer queue stops, so no later test meets it still running.
        AnalyticsTracker.stopSession(AnalyticsTracker.TRANSFER);
        FamilyService2.getInstance().setCurrentFamily(null);
        standin.StandIn.stop();
    }

    @Test
    public void theStarredTabListsTheStarredFiles() throws Exception {
        CloudApiImpl api = new CloudApiImpl(SessionHolder.getInstance().getSession());
        for (String name : new String[] {"readme.txt", "song.mp3"}) {
            api.starFile(file(Store.ROOT, name).id);
        }
        // The request as StarFileFragment makes it, in the default sort (newest first).
        FileListRequest request = new FileListRequest();
        request.fileType = 0;
        request.listType = 13;
        request.pageNum = 1;
        request.pageSize = 30;
        request.viewType = 3;
        request.sortType = 1;
        final FileList[] got = new FileList[1];
        final boolean[] done = new boolean[1];
        new BaseListAgent(executor, new AutoCancelController()).loadFileList(request, new ResultCallback<FileList>() {
            public void onPreExecute() {
            }

            public void onPostExecute(FileList result) {
                got[0] = result;
                done[0] = true;
            }

            public void onError(Exception error) {
                done[0] = true;
            }

            public void onProgress(FileList progress) {
            }
        });
        StandInSession.idleUntil(done, 10000);
        assertNotNull("the starred list failed", got[0]);
        List<String> names = new ArrayList<String>();
        for (File file : got[0].fileList) {
            names.add(file.name);
        }
        java.util.Collections.sort(names);
        assertEquals(java.util.Arrays.asList("readme.txt", "song.mp3"), names);
    }

    @Test
    public void twoPickedFilesUploadIntoTheFolderWithTheirBytes() throws Exception {
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        byte[][] data = {"first file\n".getBytes("UTF-8"), "the second file\n".getBytes("UTF-8")};
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, i == 0 ? "a.txt" : "b.txt"))) {
                out.write(data[i]);
            }
        }
        // The picker as the upload menu's file entry opens it for the root, in the Download folder.
        Intent intent = new Intent().putExtra("parentID", Store.ROOT)
                .putExtra("SpaceToken", new PlatformSpaceToken()).putExtra("FromTag", "test");
        FilePathActivity picker = Robolectric.buildActivity(FilePathActivity.class, intent).setup().get();
        picker.navigateTo(dir.getPath());
        StandInSession.idle(500);
        picker.findViewById(R.id.sel_all_layout).performClick();
        assertEquals(2, picker.selectedFiles.size());
        picker.findViewById(R.id.upload_layout).performClick();
        // Over the mobile network the picker asks first; 继续 uploads now.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_confirm_btn).performClick();
        for (int i = 0; i < 250 && !(has(Store.ROOT, "a.txt") && has(Store.ROOT, "b.txt")); i++) {
            StandInSession.idle(40);
        }
        assertArrayEquals(data[0], file(Store.ROOT, "a.txt").data);
        assertArrayEquals(data[1], file(Store.ROOT, "b.txt").data);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFileCopiedToTheFamilyIsListedThere() throws Exception {
        // The start's family step picks the family, so the copy goes straight to it.
        Robolectric.buildActivity(com.cn21.ecloud.activity.login.RequestFamilyActivity.class).setup();
        for (int i = 0; i < 250 && FamilyService2.getInstance().getCurrentFamily() == null; i++) {
            StandInSession.idle(40);
        }
        Store.Node planNode = null;
        for (Store.Node node : Store.get().nodes.values()) {
            if (node.name.equals("plan.doc")) {
                planNode = node;
            }
        }
        File plan = new File();
        plan.id = planNode.id;
        plan.name = planNode.name;
        FilePathActivity screen = Robolectric.buildActivity(FilePathActivity.class,
                new Intent().putExtra("parentID", Store.ROOT)).setup().get();
        screen.shareToFamily(new FolderOrFile(null, plan, true));
        long familyRoot = Store.get().families.get(0).rootFolderId;
        Store.Node copied = null;
        for (int i = 0; i < 250 && copied == null; i++) {
            StandInSession.idle(40);
            synchronized (Store.get()) {
                for (Store.Node node : Store.get().familyNodes.values()) {
                    if (node.parentId == familyRoot && node.name.equals("plan.doc") && !node.deleted) {
                        copied = node;
                    }
                }
            }
        }
        assertNotNull("plan.doc is not in the family", copied);
        assertEquals(planNode.size, copied.size);
    }

    @Test
    public void theUnzipScreenListsTheZipAndUnzipsItIntoAFolder() throws Exception {
        Store.Node zip = unzipNotes();
        Store.Node folder = file(zip.parentId, "notes");
        assertArrayEquals("first note\n".getBytes("UTF-8"), file(file(folder.id, "notes").id, "a.txt").data);
    }

    @Test
    public void theUnzipProgressBarFillsAndItsAnimationEnds() throws Exception {
        unzipNotes();
        OpeningUnZipActivity screen = (OpeningUnZipActivity) ((org.robolectric.android.controller.ActivityController<?>) started.get(0)).get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(10000, screen.unZipProgressBar.getProgress());
        android.os.Handler handler = org.robolectric.util.ReflectionHelpers.getField(screen, "handler");
        assertFalse("the progress animation still runs", handler.hasMessages(101));
    }

    @Test
    public void theTvRemoteFetchesTheAddressOfTheNextFile() throws Exception {
        ArrayList<File> files = new ArrayList<File>();
        for (String name : new String[] {"song.mp3", "clip.mp4"}) {
            File file = new File();
            file.id = file(Store.ROOT, name).id;
            file.name = name;
            files.add(file);
        }
        com.cn21.ecloud.base.ApplicationEx.app.setInternalActivityParam(DlnaControllerActivity.class.getName(), files);
        org.robolectric.android.controller.ActivityController<DlnaControllerActivity> page = Robolectric.buildActivity(
                DlnaControllerActivity.class, new Intent().putExtra("dlnaListKey", DlnaControllerActivity.class.getName())).setup();
        started.add(page);
        DlnaControllerActivity screen = page.get();
        screen.findViewById(R.id.play_next_btn).performClick();
        for (int i = 0; i < 150 && screen.playUrl == null; i++) {
            StandInSession.idle(40);
        }
        assertNotNull("no address fetched", screen.playUrl);
        assertTrue(screen.playUrl, screen.playUrl.endsWith("fileId=" + files.get(1).id));
    }

    /** Opens the unzip screen on Documents/notes.zip and unzips it online; returns the zip. */
    private Store.Node unzipNotes() throws Exception {
        Store.Node zip = null;
        for (Store.Node node : Store.get().nodes.values()) {
            if (node.name.equals("notes.zip")) {
                zip = node;
            }
        }
        com.cn21.android.unzip.UnZipLocalDataBean data = new com.cn21.android.unzip.UnZipLocalDataBean();
        data.fileId = data.requestId = String.valueOf(zip.id);
        data.fileName = zip.name;
        data.sourceFolderId = zip.parentId;
        File file = new File();
        file.id = zip.id;
        file.name = zip.name;
        file.size = zip.data.length;
        Intent intent = new Intent().putExtra("zipLocalDataBean", data).putExtra("file", (java.io.Serializable) file)
                .putExtra("filePath", "/Documents").putExtra("folderName", "Documents")
                .putExtra("filePathId", zip.parentId).putExtra("spaceToken", new com.cn21.ecloud.space.SpaceToken());
        org.robolectric.android.controller.ActivityController<OpeningUnZipActivity> page =
                Robolectric.buildActivity(OpeningUnZipActivity.class, intent).setup();
        started.add(page);
        OpeningUnZipActivity screen = page.get();
        // The screen reads the zip's top level first: one folder, notes.
        android.widget.ListAdapter entries = ((android.widget.HeaderViewListAdapter) screen.unzipListView.getAdapter())
                .getWrappedAdapter();
        for (int i = 0; i < 150 && entries.getCount() == 0; i++) {
            StandInSession.idle(40);
        }
        assertEquals(1, entries.getCount());
        screen.findViewById(R.id.local_unzip_txt).performClick();
        // The unzip service that the button starts makes the task.
        Intent service;
        do {
            service = org.robolectric.Shadows.shadowOf(com.cn21.ecloud.base.ApplicationEx.app).getNextStartedService();
        } while (!com.cn21.android.unzip.UnZipManagerService.class.getName().equals(service.getComponent().getClassName()));
        started.add(Robolectric.buildService(com.cn21.android.unzip.UnZipManagerService.class, service).create().startCommand(0, 1));
        TextView tips = (TextView) screen.findViewById(R.id.upzip_tips);
        for (int i = 0; i < 250 && !"尊敬的会员，文件解压成功".equals(tips.getText().toString()); i++) {
            StandInSession.idle(40);
        }
        assertEquals("尊敬的会员，文件解压成功", tips.getText().toString());
        return zip;
    }

    @Test
    public void theDocumentPickerHasATabForEachPage() {
        org.robolectric.android.controller.ActivityController<FileCollectionActivity> screen =
                Robolectric.buildActivity(FileCollectionActivity.class, new Intent().putExtra("come_from", 0)).setup();
        started.add(screen);
        FileCollectionActivity picker = screen.get();
        ViewPager pages = (ViewPager) picker.findViewById(R.id.files_viewpager);
        assertEquals(pages.getAdapter().getCount(), ((CommonTabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("TXT", pages.getAdapter().getPageTitle(5));
    }

    private static boolean has(long folderId, String name) {
        try {
            return file(folderId, name).data.length > 0;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The file of that name in the folder, as the stand-in holds it. */
    private static Store.Node file(long folderId, String name) {
        Store store = Store.get();
        synchronized (store) {
            for (Store.Node node : store.nodes.values()) {
                if (node.parentId == folderId && node.name.equals(name) && !node.deleted) {
                    return node;
                }
            }
        }
        throw new AssertionError("no " + name);
    }
}
