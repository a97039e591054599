package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.share.ShareFileSaveActivity;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.common.pathpicker.impl.PathPickerActivity;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.batch.BatchProcessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * Saving a received share into a chosen folder, against the server stand-in: 转存到天翼云盘 with
 * the received file, its folder picker's Documents, the batch save task, and the screen opens
 * Documents, which now holds the file.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFileSaveJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private ServiceController<BatchProcessService> service;

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            EventBus.getDefault().unregister(screen.get());
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void savedShareIsListedInThePickedFolder() throws Exception {
        Application app = ApplicationEx.app;
        BeSharedFile shared = ApiFactory.getInstance().createPlatformService(SessionHolder.getInstance().getSession())
                .listBeSharedFiles(1, 1, 30, 15).mBeSharedFiles.get(0);
        assertEquals("trip-notes.txt", shared.name);

        ActivityController<ShareFileSaveActivity> save = Robolectric.buildActivity(ShareFileSaveActivity.class,
                new Intent(app, ShareFileSaveActivity.class).putExtra("paramShareFile", shared)).setup();
        screens.add(save);
        save.get().findViewById(R.id.to_pick_path_btn).performClick();
        ActivityController<PathPickerActivity> picker = Robolectric.buildActivity(PathPickerActivity.class,
                shadowOf(save.get()).getNextStartedActivity()).setup();
        screens.add(picker);
        ListView folders = (ListView) picker.get().findViewById(R.id.listview);
        View documents = null;
        for (int i = 0; i < 250 && documents == null; i++) {
            StandInSession.idle(20);
            for (int row = 0; row < folders.getChildCount(); row++) {
                TextView name = (TextView) folders.getChildAt(row).findViewById(R.id.folder_name);
                if (name != null && "Documents".contentEquals(name.getText())) {
                    documents = folders.getChildAt(row);
                }
            }
        }
        assertNotNull("the picker lists no Documents", documents);
        int position = folders.getPositionForView(documents);
        folders.performItemClick(documents, position, folders.getItemIdAtPosition(position));
        TextView title = (TextView) picker.get().findViewById(R.id.head_title);
        for (int i = 0; i < 250 && !"Documents".contentEquals(title.getText()); i++) {
            StandInSession.idle(20);
        }
        assertEquals("Documents", title.getText().toString());

        // The batch screen starts and binds the batch service, as the device does.
        service = Robolectric.buildService(BatchProcessService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatchProcessService.class),
                service.get().onBind(null));
        picker.get().findViewById(R.id.confirm_tv).performClick();
        Intent batch = shadowOf(save.get()).getNextStartedActivity();
        assertEquals(BatchWorkerActivity.class.getName(), batch.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(BatchWorkerActivity.class, batch).setup());
        Intent start = shadowOf(app).getNextStartedService();
        while (!BatchProcessService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        service.get().onStartCommand(start, 0, 1);

        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            StandInSession.idle(20);
            Intent next = shadowOf(save.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && CloudFileActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull("the save opened no folder", opened);
        Folder folder = (Folder) opened.getSerializableExtra("folder");
        Store store = Store.get();
        boolean listed = false;
        synchronized (store) {
            assertEquals("Documents", store.nodes.get(folder.id).name);
            for (Store.Node node : store.children(folder.id)) {
                listed |= "trip-notes.txt".equals(node.name) && node.size == 2048;
            }
        }
        assertTrue("Documents holds no trip-notes.txt", listed);
    }

    @Test
    public void aVolumeKeyInThePickerTellsTheSaveScreenNothingAndBackAtTheTopCancels() throws Exception {
        Application app = ApplicationEx.app;
        BeSharedFile shared = ApiFactory.getInstance().createPlatformService(SessionHolder.getInstance().getSession())
                .listBeSharedFiles(1, 1, 30, 15).mBeSharedFiles.get(0);
        ActivityController<ShareFileSaveActivity> save = Robolectric.buildActivity(ShareFileSaveActivity.class,
                new Intent(app, ShareFileSaveActivity.class).putExtra("paramShareFile", shared)).setup();
        screens.add(save);
        save.get().findViewById(R.id.to_pick_path_btn).performClick();
        ActivityController<PathPickerActivity> picker = Robolectric.buildActivity(PathPickerActivity.class,
                shadowOf(save.get()).getNextStartedActivity()).setup();
        screens.add(picker);
        // What the save screen's callback is handed, passed on to it.
        final List<Object> answers = new ArrayList<Object>();
        final PathPicker.PathPickerCallback saveScreen = picker.get().result;
        picker.get().result = new PathPicker.PathPickerCallback() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
                saveScreen.onResult(result);
            }
        };
        StandInSession.idle(500);

        picker.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        picker.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue("a volume key answered " + answers, answers.isEmpty());
        assertFalse(picker.get().isFinishing());

        // Back at the top folder leaves the picker with no folder.
        picker.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertTrue(picker.get().isFinishing());
    }
}
