package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
        executor = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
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
