package com.cn21.ecloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.agent.FamilyPlatformService;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import standin.Store;

/**
 * The family tab's folder jobs as its screens run them, against the server stand-in: the new
 * folder screen makes a folder in the family space, the rename dialog renames it, and the move
 * (which moves folders with moveFile) puts another folder into it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTabFoldersTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aFolderIsMadeRenamedAndGetsAnotherMovedIn() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        Session session = new Session(login.user.loginName, login.familySessionKey, login.familySessionSecret);
        FamilyService2.getInstance().setSession(session);
        Family family = FamilyServiceFactory.get().createFamilyService(session).getFamilyList().familyList.get(0);
        FamilyService2.getInstance().setCurrentFamily(family);
        PlatformSpaceToken space = new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId());

        // The family tab's 新建文件夹 opens this screen on the family root (0).
        Intent intent = new Intent().putExtra("parentID", 0L).putExtra("platformSpaceToken", space);
        CreateFolderAcitivity screen = Robolectric.buildActivity(CreateFolderAcitivity.class,
                intent.setClassName("com.cn21.ecloud", CreateFolderAcitivity.class.getName())).setup().get();
        ((TextView) screen.findViewById(R.id.folder_name)).setText("Trips");
        screen.findViewById(R.id.head_right_tv).performClick();
        Store.Node trips = waitFor("Trips", store);
        assertNotNull("the folder is not made", trips);

        // The row's 重命名: the dialog's right button renames (renameFolder.action).
        Folder folder = new Folder();
        folder.id = trips.id;
        folder.name = trips.name;
        new FolderRenameApi(screen, null, space).showFolderRenameDialog(folder, new ArrayList<FolderOrFile>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_edit)).setText("Trips 2026");
        dialog.findViewById(R.id.dialog_right_bt).performClick();
        Store.Node renamed = waitFor("Trips 2026", store);
        assertNotNull("the folder is not renamed", renamed);
        assertEquals("another folder was made", trips.id, renamed.id);

        // The row's 移动 moves a folder with moveFile, whose answer is read as a file.
        long photos = -1;
        synchronized (store) {
            for (Store.Node node : store.familyNodes.values()) {
                photos = "Family photos".equals(node.name) ? node.id : photos;
            }
        }
        new FamilyPlatformService(session).batchMove(Collections.singletonList(String.valueOf(photos)), null, trips.id);
        synchronized (store) {
            assertEquals(trips.id, store.familyNodes.get(photos).parentId);
        }
    }

    /** The family node of that name once the screen's task has run, or null. */
    private static Store.Node waitFor(String name, Store store) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (store) {
                for (Store.Node node : store.familyNodes.values()) {
                    if (name.equals(node.name)) {
                        return node;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
