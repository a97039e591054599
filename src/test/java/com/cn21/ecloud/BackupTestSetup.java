package com.cn21.ecloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cn21.ecloud.api.CloudLoginHelper;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Setup that the backup and transfer tests share: the signed-in session, the backup login, waiting. */
final class BackupTestSetup {

    private BackupTestSetup() {
    }

    /** The cloud session that signing in leaves (SignInTest signs in through the pages). */
    static void signIn(Application app) {
        standin.Store store = standin.Store.get();
        standin.Store.User user = store.users.values().iterator().next();
        standin.Store.Session session = store.openSession(user);
        SessionHolder.getInstance().setSession(new ApiSession(user.loginName, session.sessionKey, session.sessionSecret, 1800));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserName", user.loginName).commit();
    }

    /** The backup login, as the main page makes it. */
    static StepResult backupLogin(String user) throws InterruptedException {
        return backupLogin(user, () -> {
        });
    }

    /** The backup login, as the main page makes it; each tick of the wait runs eachTick. */
    static StepResult backupLogin(String user, Runnable eachTick) throws InterruptedException {
        com.cn21.ecloud.base.BaseActivity host = Robolectric.buildActivity(com.cn21.ecloud.base.BaseActivity.class).setup().get();
        StepResult[] login = new StepResult[1];
        new CloudLoginHelper().login(host, user, new CloudLoginHelper.LoginCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(StepResult result) {
                login[0] = result;
            }
        }, false);
        waitFor(() -> login[0] != null, eachTick);
        return login[0];
    }

    /**
     * Ends the backup's mission here, so its completion does not reach the next test's app, and
     * drops the cloud folder ids that the backup cached, as signing out does, so the next test's
     * fresh store is not asked for them.
     */
    static void endBackupMission() throws InterruptedException {
        com.cn21.ecloud.cloudbackup.api.sync.SyncService sync =
                com.cn21.ecloud.cloudbackup.api.sync.LocalSyncManager.get().getLocalSyncService();
        sync.cancelCurrentMission();
        for (int i = 0; i < 250 && sync.getCurrentMissionId() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache.releaseInstance();
    }

    /** Runs the services that the app started, as the device does. */
    static void runStartedServices(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            StartDevice.started(intent);
        }
    }

    /** The confirm dialog's positive button. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cloudbackup_dialog_left_bt).performClick();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Time passes and the app's threads work, until done or 20 s have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> {
        });
    }

    /** As waitFor(done), running eachTick after each step of time. */
    static void waitFor(BooleanSupplier done, Runnable eachTick) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            eachTick.run();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
