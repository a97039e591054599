package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Sharing a file to a contact picked from the phone's contacts, against the server stand-in: the
 * share window opens the contact picker, the picked contact's row and 确定 send the share to that
 * number, and the stand-in holds a share whose receiver is that number.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToContactJobTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
        Application app = ApplicationEx.app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        // The picker's contacts are kept for the process: this test's phone is read afresh.
        ContactDataProvider.releaseInstance();
        // The runner's device: its contacts provider, with one contact on the phone.
        Class<?> device = Class.forName("com.cn21.ecloud.StartDevice");
        Method setUp = device.getDeclaredMethod("setUp", Application.class);
        setUp.setAccessible(true);
        setUp.invoke(null, app);
        play("contact", "Li Lei", "13300003333");
    }

    @After
    public void tearDown() throws Exception {
        // The device's rows are static: the next test starts with no contacts.
        play("delete", "contacts", "");
        ContactDataProvider.releaseInstance();
        standin.StandIn.stop();
    }

    private static void play(String verb, String key, String value) throws Exception {
        Method play = Class.forName("com.cn21.ecloud.StartDevice")
                .getDeclaredMethod("play", String.class, String.class, String.class, List.class);
        play.setAccessible(true);
        play.invoke(null, verb, key, value, null);
    }

    @Test
    public void pickedContactGetsTheShare() throws Exception {
        Store store = Store.get();
        Store.Node node = null;
        for (Store.Node each : store.children(Store.ROOT)) {
            if ("readme.txt".equals(each.name)) {
                node = each;
            }
        }
        File file = new File();
        file.id = node.id;
        file.name = node.name;
        file.size = node.size;
        Intent intent = new Intent(ApplicationEx.app, ShareWindowActivity.class);
        intent.putExtra("shareFile", new FolderOrFile(null, file, true));
        intent.putExtra("shareFileId", file.id);
        intent.putExtra("shareFileName", file.name);
        ShareWindowActivity window = Robolectric.buildActivity(ShareWindowActivity.class, intent).setup().get();

        window.findViewById(R.id.share_type_contact).performClick();
        Intent pick = shadowOf(window).getNextStartedActivity();
        assertNotNull("no contact picker", pick);
        ActivityController<ShareToContactActivity> controller = Robolectric.buildActivity(ShareToContactActivity.class, pick).setup();
        ShareToContactActivity picker = controller.get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        View row = null;
        int position = 0;
        for (int i = 0; i < 250 && row == null; i++) {
            StandInSession.idle(20);
            for (position = 0; list.getAdapter() != null && position < list.getCount() && row == null; position++) {
                View view = list.getAdapter().getView(position, null, list);
                TextView name = (TextView) view.findViewById(R.id.mname);
                if (name != null && "Li Lei".equals(name.getText().toString())) {
                    row = view;
                }
            }
        }
        assertNotNull("the phone's contact is not listed", row);
        position--;
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        StandInSession.idle(100);
        picker.findViewById(R.id.head_right_tv).performClick();

        Map<String, Object> share = null;
        for (int i = 0; i < 250 && share == null; i++) {
            StandInSession.idle(20);
            synchronized (store) {
                share = store.shares.isEmpty() ? null : store.shares.get(0);
            }
        }
        assertNotNull("no share was made", share);
        assertEquals(node.id, share.get("fileId"));
        assertEquals("13300003333", share.get("receivers").toString().trim());
        assertTrue(picker.isFinishing());
        // Its end drops the callback that the picker kept for the share window.
        controller.pause().stop().destroy();
    }
}
