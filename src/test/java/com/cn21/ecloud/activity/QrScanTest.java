package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The scanner decodes a camera frame of a QR code: a web link opens the web page, an unknown code keeps scanning, a share link saves the file, a family code joins the family, a family TV's code signs the TV in, a PC's sign-in code the PC. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QrScanTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void aWebLinkOpensThePageAndAnUnknownCodeKeepsScanning() throws Exception {
        // Signed out (an earlier test's session would wrap the page in the sign-on address).
        SessionHolder.getInstance().setSession(null);
        CaptureActivity scanner = openScanner();

        show("just some text");
        assertNull(shadowOf(scanner).getNextStartedActivity());

        show("https://files.example/page/help.html?from=qr");
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewSimpleActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("loadUrl"), page.getStringExtra("loadUrl").startsWith("https://files.example/page/help.html"));
    }

    @Test
    public void aShareLinkSavesTheFileAndAFamilyCodeJoinsTheFamily() throws Exception {
        String user = StandInSession.signIn();
        CaptureActivity scanner = openScanner();
        show("https://cloud.189.cn/share.action?shareId=880002&accessCode=qr88");
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            StandInSession.idle(50);
        }
        assertEquals("转存成功", ShadowToast.getTextOfLatestToast());
        boolean saved = false;
        synchronized (standin.Store.get()) {
            for (standin.Store.Node node : standin.Store.get().nodes.values()) {
                saved |= node.parentId == standin.Store.ROOT && "friend-photo.jpg".equals(node.name);
            }
        }
        assertTrue(saved);

        scanner = openScanner();
        show("https://cloud.189.cn/family/join.html?familyId=880001#JoinFamily");
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            StandInSession.idle(50);
        }
        assertTrue(scanner.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        boolean member = false;
        synchronized (standin.Store.get()) {
            for (standin.Store.Family family : standin.Store.get().families) {
                member |= family.familyId == 880001 && family.members.contains(user);
            }
        }
        assertTrue(member);
    }

    @Test
    public void aFamilyTvsCodeSignsInOnceAndAnotherIsRefused() throws Exception {
        StandInSession.signIn();
        CaptureActivity scanner = openScanner();
        show("https://tv.example/login?code=tv880003#FamilyQRCodeLogin");
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            StandInSession.idle(50);
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // The TV is signed in with the code: the server no longer knows it, as it knows no other.
        scanner = openScanner();
        show("https://tv.example/login?code=tv880003#FamilyQRCodeLogin");
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            StandInSession.idle(50);
        }
        assertEquals("二维码不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPcSignInCodeSignsThePcInAndAnUnknownCodeIsRefused() throws Exception {
        StandInSession.signIn();
        CaptureActivity scanner = openScanner();
        show("https://cloud.189.cn/qrLogin.html?uuid=pc880004#QRCodeLogin");
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            StandInSession.idle(50);
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        scanner = openScanner();
        show("https://cloud.189.cn/qrLogin.html?uuid=pc000000#QRCodeLogin");
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            StandInSession.idle(50);
        }
        assertTrue(scanner.isFinishing());
        assertEquals("二维码不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner, allowed the camera, with its preview surface made. */
    private static CaptureActivity openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(scanner.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** The camera's next preview frame (NV21) shows a QR code of the text. */
    private static void show(String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
