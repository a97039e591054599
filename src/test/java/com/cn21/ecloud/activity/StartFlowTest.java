package com.cn21.ecloud.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.activity.login.AnnouncementActivity;
import com.cn21.ecloud.activity.login.InstructionActivity;
import com.cn21.ecloud.activity.login.RequestFamilyActivity;
import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.bean.Family;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A first start: the splash opens the sign-in page; once signed in, the guide's last page, the
 * statement and the family step (its families loaded from the server) lead to the main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartFlowTest {

    @After
    public void tearDown() throws Exception {
        PushMessageJobTest.stopPush();
        standin.StandIn.stop();
    }

    @Test
    public void firstStartSignsInThenGuideStatementAndFamilyStepOpenTheMainPage() throws Exception {
        standin.StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash's time passes (its ad time, then the login check).
        for (int i = 0; i < 80 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        next(splash, AccountLoginActivity.class);

        // Signed in, the sign-in page goes on as its callback does.
        StandInSession.signIn();
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        NavigationHelper.openFromIntent(host, false);
        InstructionActivity guide = Robolectric.buildActivity(InstructionActivity.class,
                next(host, InstructionActivity.class)).setup().get();
        guide.findViewById(R.id.instruction_close_into_btn).performClick();
        AnnouncementActivity statement = Robolectric.buildActivity(AnnouncementActivity.class,
                next(guide, AnnouncementActivity.class)).setup().get();
        statement.findViewById(R.id.statement_ok).performClick();
        RequestFamilyActivity family = Robolectric.buildActivity(RequestFamilyActivity.class,
                next(statement, RequestFamilyActivity.class)).setup().get();
        StandInSession.idle(3000);
        next(family, MainPageActivity.class);
        Family current = FamilyService2.getInstance().getCurrentFamily();
        assertNotNull("no family chosen", current);
    }

    /** The started screen of this class, among those the activity started. */
    private static Intent next(Activity activity, Class<?> type) {
        StringBuilder started = new StringBuilder();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
            started.append(' ').append(intent);
        }
        throw new AssertionError("no " + type.getSimpleName() + " started by " + activity.getClass().getSimpleName() + ":" + started);
    }
}
