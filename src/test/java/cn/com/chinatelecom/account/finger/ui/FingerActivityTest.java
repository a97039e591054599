package cn.com.chinatelecom.account.finger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.core.sdk.config.callback.AuthCallbackDispatcher;
import cn.com.chinatelecom.account.finger.manager.FingerApi;
import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.sdk.auth.view.AuthWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The fingerprint login screen: loads the page of the request's mode and hands the caller its result. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FingerActivityTest {

    private final List<AuthResultModel> failures = new ArrayList<>();
    private final AuthResultListener listener = new AuthResultListener() {
        @Override public void onCustomDeal(int resultCode, String msg) { }
        @Override public void onSuccess(AuthResultModel model) { }
        @Override public void onFail(AuthResultModel model) { failures.add(model); }
    };

    @Test
    public void loginPageIsLoadedAndBackHandsTheCallerACloseResult() {
        // What FingerApi stores before it starts the screen.
        SdkConfig.AuthRequest request = new SdkConfig.AuthRequest();
        request.accessToken = "at-1";
        request.appId = "app-1";
        request.signData = "sig";
        request.mode = 1;
        SdkConfig.setAuthRequest(request);
        AuthCallbackDispatcher.setListener(listener);

        ActivityController<FingerActivity> controller = Robolectric.buildActivity(FingerActivity.class).setup();
        FingerActivity screen = controller.get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        AuthWebView web = (AuthWebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/fingerprint_login.html?"));
        assertTrue(url, url.contains("appId=app-1") && url.contains("mode=1"));

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertEquals(-7002, failures.get(0).result);
        assertEquals("at-1", failures.get(0).accessToken);
        assertTrue(screen.isFinishing());

        controller.pause().stop().destroy();
        // The request is cleared so a later launch does not reuse it.
        assertNull(SdkConfig.getAuthRequest());
    }

    @Test
    public void fingerAuthWithoutAppIdFailsAndStartsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FingerApi.fingerAuth(host, "at-1", false, "", "sig", 1, listener);
        assertEquals(1, failures.size());
        assertEquals(-600401, failures.get(0).result);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void withoutFingerprintSupportTheCallerIsToldSoAndNoPageOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FingerApi.fingerAuth(host, "at-1", false, "app-1", "sig", 1, listener);
        assertEquals(1, failures.size());
        assertEquals(7, failures.get(0).result);
        assertEquals("不支持指纹识别", failures.get(0).msg);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
