package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * A folder's screen in edit mode, against the server stand-in: the row's select box starts the
 * selection, a row click adds to it, and the footer's delete removes both files in one batch.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderSelectionDeleteTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void twoSelectedFilesAreDeletedFromTheFooter() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        SessionHolder.getInstance().setSession(new ApiSession(login.user.loginName, login.sessionKey, login.sessionSecret, 0));
        Folder documents = new Folder();
        for (Store.Node node : store.children(Store.ROOT)) {
            documents.id = "Documents".equals(node.name) ? node.id : documents.id;
        }
        documents.name = "Documents";
        // As the files tab opens a folder of the root.
        FileListParams param = new FileListParams();
        param.folderId = documents.id;
        param.folderName = documents.name;
        param.includeFolders = true;
        param.pageNum = 1;
        param.pageSize = 30;
        param.listType = 15;
        Intent intent = new Intent().putExtra("folder", documents).putExtra("request_param", param);
        CloudFileActivity screen = Robolectric.buildActivity(CloudFileActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        for (int i = 0; i < 100 && list.getAdapter().getCount() - first - list.getFooterViewsCount() < 2; i++) {
            idle();
        }
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());

        // The first row's select box, then a click on the second row.
        list.getAdapter().getView(first, null, list).findViewById(R.id.rl_select_file).performClick();
        View second = list.getAdapter().getView(first + 1, null, list);
        list.performItemClick(second, first + 1, list.getAdapter().getItemId(first + 1));
        idle();
        screen.findViewById(R.id.delete_llyt).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn);
        confirm.performClick();
        for (int i = 0; i < 100 && !store.children(documents.id).isEmpty(); i++) {
            idle();
        }
        assertTrue(store.children(documents.id).isEmpty());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
