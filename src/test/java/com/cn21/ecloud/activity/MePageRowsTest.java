package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/**
 * The Me tab's rows carry their words, and a failed load of the tab's page shows 重新加载 (the
 * signed-in icon: DailyCheckInJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MePageRowsTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void rowsShowTheirWordsAndTheRefresh() throws Exception {
        StandInSession.signIn();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        StandInSession.idle(2000);
        page.findViewById(R.id.tab4).performClick();
        StandInSession.idle(2000);

        int[] rows = {R.id.my_backup_images_tv, R.id.my_phone_backup_tv, R.id.my_home_cloud_tv, R.id.my_share_tv,
                R.id.my_sign_in_tv, R.id.my_music_play_tv, R.id.mypage_mail189_llyt, R.id.mypage_scan_llyt,
                R.id.mypage_setting_llyt, R.id.my_more_layout};
        String[] words = {"照片备份", "手机备份", "家庭云", "我的分享", "签到", "音乐播放", "189邮箱", "扫一扫", "设置", "更多"};
        for (int i = 0; i < rows.length; i++) {
            FrameLayout row = page.findViewById(rows[i]);
            assertEquals(words[i], ((TextView) row.getChildAt(0)).getText().toString());
        }

        WebView web = page.findViewById(R.id.my_webview);
        shadowOf(web).getWebViewClient().onReceivedError(web, new PageRequest(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // The files tab has views of the same ids: look in the Me tab's page.
        View mePage = (View) web.getParent().getParent();
        assertTrue(mePage.findViewById(R.id.network_error_layout).findViewById(R.id.network_refresh_btn).isShown());
    }

    /** The request of the page's main frame, which failed. */
    private static final class PageRequest implements WebResourceRequest {
        @Override
        public Uri getUrl() {
            return Uri.parse("https://service.example/my.png");
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
