package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartDevice;
import com.cn21.ecloud.activity.webview.BindBlogActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Store;

/**
 * Weibo: 设置 binds it through the stand-in's bind page (its link 授权) and unbinds it; sharing a
 * file to it, unbound, goes through the bind page first, then posts the text suggested for the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartDevice.Page.class})
public class WeiboJobTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void settingsBindsWeiboThroughTheBindPageAndUnbindsIt() throws Exception {
        StandInSession.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitForText(settings, "未绑定微博");
        settings.findViewById(R.id.bind_weobo_lly).performClick();
        bindOnThePage(settings);
        assertEquals("微博绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定微博", status(settings));
        // The stand-in keeps the binding: a new settings screen reads it.
        waitForText(Robolectric.buildActivity(SettingActivity.class).setup().get(), "已绑定微博");

        // The row takes no tap within 600 ms of the last one.
        StandInSession.idle(700);
        settings.findViewById(R.id.bind_weobo_lly).performClick();
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        dialogs.get(dialogs.size() - 1).findViewById(R.id.dialog_cancle_btn).performClick();
        waitForText(settings, "未绑定微博");
        assertEquals("解除微博绑定成功", ShadowToast.getTextOfLatestToast());
        waitForText(Robolectric.buildActivity(SettingActivity.class).setup().get(), "未绑定微博");
    }

    @Test
    public void sharingAFileBindsFirstThenPostsTheSuggestedText() throws Exception {
        StandInSession.signIn();
        Store store = Store.get();
        Store.Node node = null;
        for (Store.Node each : store.children(Store.ROOT)) {
            node = "readme.txt".equals(each.name) ? each : node;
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

        window.findViewById(R.id.share_type_sina).performClick();
        bindOnThePage(window);
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            StandInSession.idle(20);
        }
        EditText text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.info_text);
        assertEquals("我在天翼云盘分享了「readme.txt」", text.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int i = 0; i < 250 && !window.isFinishing(); i++) {
            StandInSession.idle(20);
        }
        synchronized (store) {
            assertEquals(1, store.microblogPosts.size());
            assertEquals(node.id + " 我在天翼云盘分享了「readme.txt」",
                    store.microblogPosts.get(0)[2] + " " + store.microblogPosts.get(0)[3]);
        }
    }

    /** The bind page that the screen opened: the user goes on by its link 授权, and the page hands the result back. */
    private static void bindOnThePage(Activity screen) throws Exception {
        Intent started = startedForResult(screen);
        BindBlogActivity page = Robolectric.buildActivity(BindBlogActivity.class, started).setup().get();
        StandInSession.idle(100);
        StartDevice.page(ReflectionHelpers.<WebView>getField(page, "webView"), "授权");
        for (int i = 0; i < 250 && !page.isFinishing(); i++) {
            StandInSession.idle(20);
        }
        assertTrue("the bind page did not finish", page.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** What the screen started for a result. */
    private static Intent startedForResult(Activity screen) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && BindBlogActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
            StandInSession.idle(20);
        }
        throw new AssertionError("the bind page was not opened");
    }

    private static String status(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.bind_weobo_tv)).getText().toString();
    }

    private static void waitForText(SettingActivity settings, String text) throws InterruptedException {
        for (int i = 0; i < 250 && !text.equals(status(settings)); i++) {
            StandInSession.idle(20);
        }
        assertEquals(text, status(settings));
    }
}
