package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewMessageActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The message centre lists the account's activity messages; opening one shows its page and marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageCentreTest {

    /** The app's in-memory list of activity messages lives in a static field; each case starts without it, as a new app does. */
    @Before
    public void setUp() {
        com.cn21.ecloud.base.AppConfig2.userMsgListType1 = null;
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void listsTheMessagesAndMarksTheOpenedOneRead() throws Exception {
        StandInSession.signIn();
        Intent intent = new Intent().putExtra("title", "活动消息").putExtra("msgType", 1);
        MsgCenterShowActivity screen = Robolectric.buildActivity(MsgCenterShowActivity.class,
                intent.setClassName("com.cn21.ecloud", MsgCenterShowActivity.class.getName())).setup().get();
        ListView list = screen.findViewById(R.id.msg_show_listview);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            StandInSession.idle(50);
        }
        // The list header, then the one activity message (the share notice is of another source).
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Welcome to the cloud", ((TextView) row.findViewById(R.id.tv_msg_center_item_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_msg_center_item_pic_status).getVisibility());

        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewMessageActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(WebViewMessageActivity.class, next).setup();
        Map<String, Object> message = null;
        for (int i = 0; i < 200; i++) {
            StandInSession.idle(50);
            synchronized (standin.Store.get()) {
                for (Map<String, Object> m : standin.Store.get().messages) {
                    if ("Welcome to the cloud".equals(m.get("title"))) {
                        message = m;
                    }
                }
            }
            if (message != null && "2".equals(String.valueOf(message.get("readStatus")))) {
                break;
            }
        }
        assertEquals("2", String.valueOf(message.get("readStatus")));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_msg_center_item_pic_status).getVisibility());
    }

    @Test
    public void theFirstLoadShowsTheLoadingDialogTillTheMessagesCome() throws Exception {
        StandInSession.signIn();
        Intent intent = new Intent().putExtra("title", "活动消息").putExtra("msgType", 1);
        MsgCenterShowActivity screen = Robolectric.buildActivity(MsgCenterShowActivity.class,
                intent.setClassName("com.cn21.ecloud", MsgCenterShowActivity.class.getName())).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("no loading dialog", loading instanceof LoadingDialog);
        ListView list = screen.findViewById(R.id.msg_show_listview);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            StandInSession.idle(50);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(loading.isShowing());
    }
}
