package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/**
 * The new-folder screen that the files list's more menu opens, against the server stand-in: an
 * empty name is refused on the screen, a file's name by the server, and a new name makes the
 * folder, handed back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateFolderScreenTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aFolderIsMadeAndEmptyOrTakenNamesAreRefused() throws Exception {
        standin.StandIn.start();
        Store store = Store.get();
        Store.Session login = store.openSession(store.users.values().iterator().next());
        SessionHolder.getInstance().setSession(new ApiSession(login.user.loginName, login.sessionKey, login.sessionSecret, 0));
        long documents = 0;
        for (Store.Node node : store.children(Store.ROOT)) {
            documents = "Documents".equals(node.name) ? node.id : documents;
        }

        Intent intent = new Intent().putExtra("parentID", documents);
        CreateFolderAcitivity screen = Robolectric.buildActivity(CreateFolderAcitivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.folder_name);
        screen.findViewById(R.id.head_right_tv).performClick();
        assertEquals("文件夹名不能为空", ShadowToast.getTextOfLatestToast());

        // plan.doc is a file in Documents: the server refuses a folder of that name.
        name.setText("plan.doc");
        click(screen);
        for (int i = 0; i < 100 && !"文件夹已存在".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("文件夹已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        name.setText("Trip");
        click(screen);
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Folder made = (Folder) shadowOf(screen).getResultIntent().getSerializableExtra("Folder");
        assertEquals("Trip", made.name);
        boolean listed = false;
        for (Store.Node node : store.children(documents)) {
            listed |= node.folder && node.id == made.id;
        }
        assertTrue("Trip is not in Documents", listed);
    }

    @Test
    public void aCallersPathComesBackWithTheNewNameAndTheScreenCloses() throws Exception {
        Intent intent = new Intent().putExtra("parentPath", "/sdcard/Download");
        CreateFolderAcitivity screen = Robolectric.buildActivity(CreateFolderAcitivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.folder_name)).setText("Trip");
        click(screen);
        assertTrue(screen.isFinishing());
        assertEquals("/sdcard/Download/Trip", shadowOf(screen).getResultIntent().getStringExtra("Path"));
    }

    @Test
    public void anEmojiTypedIntoTheNameIsDroppedAndTheRestKept() {
        CreateFolderAcitivity screen = Robolectric.buildActivity(CreateFolderAcitivity.class, new Intent()).setup().get();
        EditText name = screen.findViewById(R.id.folder_name);
        name.getText().insert(0, "a\uD83D\uDE00bc");
        assertEquals("abc", name.getText().toString());
    }

    private static void click(CreateFolderAcitivity screen) throws InterruptedException {
        Thread.sleep(700); // the screen drops a second click within 600 ms
        screen.findViewById(R.id.head_right_tv).performClick();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
