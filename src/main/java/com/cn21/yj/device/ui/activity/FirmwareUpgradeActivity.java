/*
 * Runs the firmware upgrade screen for one device. On create it checks the network, then asks
 * DeviceStatusService for the device's version. A newer version leads to a confirm dialog that
 * sends the upgrade command. After a successful command two Handler loops run side by side:
 * pollStatus queries the device state every 3000 ms and feeds handleState, while updateProgress
 * ticks every 200 ms and moves a simulated bar according to the current stage. Polling stops on a
 * final state, on repeated errors or on long idleness, and in the last cases queryUpgradeResult
 * judges the outcome by checking the version again.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.service.DeviceStatusService;
import com.cn21.yj.device.ui.widget.FirmwareUpgradeStatusView;

import org.greenrobot.eventbus.EventBus;

public class FirmwareUpgradeActivity extends BaseActivity2 {

    FirmwareUpgradeStatusView statusView;
    private ImageView backButton;
    private String deviceCode;
    private Context context;
    /**
     * Highest device state acted on so far. handleState ignores any state not above it,
     * updateProgress picks its increment from it, and checkFirmware resets it to 0.
     */
    private int stage;
    /**
     * Read from the launching intent, defaulting to 1. When it is -1, a successful upgrade posts
     * an update event for MainActivity.
     */
    private int fwverType;
    /**
     * Latest version text taken from onNewVersion. It is shown on success and copied into the
     * static fields of the settings and detail screens.
     */
    private String version;
    private ConfirmDialog2 confirmDialog;
    private DeviceStatusService updater;
    /**
     * Set in onDestroy so the startUpdate status callback can drop replies that arrive after the
     * screen is gone.
     */
    private boolean destroyed;


    /**
     * Last raw state reported by the device, including 0. stage, by contrast, only records the
     * states that were acted on.
     */
    int progressState;
    private int errorCount;
    /**
     * Number of state 0 replies in a row while polling; any other state resets it.
     */
    private int idleCount;
    /**
     * Simulated progress fraction from 0 to 1, turned into a percent in updateProgress.
     */
    private float progressValue;

    /**
     * Each run of pollStatus schedules this again, so the poll loop continues until
     * removeCallbacks(pollRunnable).
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollStatus();
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Main-thread handler that carries both loops. Removing one runnable stops only that loop.
     */
    Handler handler = new Handler();

    private void initViews() {
        TextView header = (TextView) findViewById(R.id.header_title);
        header.setText(getString(R.string.yj_firmware_upgrade_title));
        backButton = (ImageView) findViewById(R.id.header_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExitRequested();
            }
        });
        statusView = (FirmwareUpgradeStatusView) findViewById(R.id.firmware_upgrade_statue_view);
    }

    /**
     * Reacts to one polled device state. For example, twenty 0 replies in a row, or a 0 right
     * after a state from 1 to 4, stop polling and hand the outcome to queryUpgradeResult, which
     * decides by version.
     */
    private void handleState(int state, String msg) {
        // gives up after five failed status queries in a row
        if (state != -1) {
            errorCount = 0;
        } else {
            errorCount++;
            if (errorCount >= 5) {
                errorCount = 0;
                handler.removeCallbacks(pollRunnable);
                statusView.setStatus(-1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkFirmware();
                            }
                        }, "更新升级状态失败", msg);
                return;
            }
        }
        if (state == 0) {
            idleCount++;
            if (idleCount >= 20) {
                idleCount = 0;
                handler.removeCallbacks(pollRunnable);
                queryUpgradeResult();
                return;
            }
            // A 0 that follows an active state (1 to 4) means the device no longer reports
            // progress, so the result is confirmed by checking the version instead.
            if (progressState >= 1
                    && progressState <= 4) {
                idleCount = 0;
                handler.removeCallbacks(pollRunnable);
                queryUpgradeResult();
                return;
            }
        } else {
            idleCount = 0;
        }
        // progressState is stored before the stage check, so the idle test above sees the latest
        // raw state on the next reply.
        progressState = state;
        // A repeated or lower state does nothing here. A -1 state never gets past this check
        // because stage is never below 0.
        if (stage >= state) {
            return;
        }
        stage = state;
        switch (state) {
            case 1:
                statusView.setStatus(6, null, null, null);
                break;
            case 3:
                statusView.setStatus(11,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkFirmware();
                            }
                        }, null, null);
                handler.removeCallbacks(pollRunnable);
                return;
            case 4:
                // While the view still shows status 6, stage drops to 2 so updateProgress runs its
                // 0.05 steps up to 100. At 100 updateProgress itself switches to status 9 and
                // stage 4.
                if (statusView.getStatus() == 6) {
                    stage = 2;
                    break;
                } else {
                    statusView.setStatus(9, null, null, null);
                    break;
                }
            // Success: polling stops, but the progress loop keeps running, and its stage 5 branch
            // climbs to 100 before showing the finished status.
            case 5:
                handler.removeCallbacks(pollRunnable);
                // Marks the cached device details as stale and records the new firmware version
                // for the other screens.
                DeviceSettingActivity2.detailReady = false;
                DeviceSettingActivity2.detailKey = version;
                DeviceDetailActivity.upgradeAvailable = false;
                DeviceDetailActivity.firmwareVersion = version;

                if(fwverType == -1){
                    EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                }
                break;
            case 6:
                statusView.setStatus(12,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkFirmware();
                            }
                        }, null, null);
                handler.removeCallbacks(pollRunnable);
                return;
        }
    }

    /**
     * Launches the screen. If no fwverType is passed, onCreate falls back to 1.
     */
    public static void start(Context context, String deviceCode, int fwverType) {
        Intent intent = new Intent(context, FirmwareUpgradeActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("fwverType", fwverType);
        context.startActivity(intent);
    }

    /**
     * Handles the first version check started by checkFirmware. Every failure status here offers a
     * retry through checkFirmware.
     */
    private DeviceStatusService.DeviceStatusListener updateCallback = new DeviceStatusService.DeviceStatusListener() {

        @Override
        public void onCheckFailed(String detail) {
            statusView.setStatus(-1,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkFirmware();
                        }
                    }, "检查固件失败", detail);
        }

        @Override
        public void onNewVersion(String title, String detail) {
            // detail is kept as version; it is the text shown in the success status.
            version = detail;
            startUpdate(title, detail);
        }

        @Override
        public void onLatestVersion(final String title) {
            statusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusView.setStatus(2, null, title, null);
                }
            }, 50);
        }
    };

    private DeviceStatusService.UpdateProgressListener progressListener = new DeviceStatusService.UpdateProgressListener() {
        @Override
        public void onStatus(int state, String msg) {
            handleState(state, msg);
        }
    };

    /**
     * Before offering the upgrade, asks the device whether one is already running. Any state other
     * than 1 or 4 shows status 3, whose click opens the confirm dialog.
     */
    private void startUpdate(final String title, final String detail) {
        updater.queryUpgradeStatus(deviceCode,
                new DeviceStatusService.UpdateProgressListener() {
                    @Override
                    public void onStatus(int state, String msg) {
                        if (destroyed) {
                            return;
                        }
                        progressState = state;
                        // an upgrade is already running on the device: resume tracking it
                        if (state == 1
                                || state == 4) {
                            handleState(state, msg);
                            // Clears pending loop callbacks first, so the two calls below do not
                            // start a second copy of each loop.
                            handler.removeCallbacksAndMessages(null);
                            updateProgress();
                            pollStatus();
                            return;
                        }
                        statusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusView.setStatus(3,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                showConfirmDialog();
                                            }
                                        }, title, detail);
                            }
                        }, 50);
                    }
                });
    }

    /**
     * Used both on create and by every retry click. Resetting stage to 0 lets handleState act on
     * low states again.
     */
    private void checkFirmware() {
        stage = 0;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            statusView.setStatus(-1,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkFirmware();
                        }
                    }, "检查固件失败",
                    context.getString(R.string.yj_comm_network_error));
            return;
        }
        statusView.setStatus(1, null, null, null);
        updater.checkVersion(deviceCode, updateCallback);
    }

    /**
     * One dialog instance is shared with onExitRequested, so its text and both buttons are set
     * again on every show.
     */
    final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(context);
        }
        confirmDialog.setContent(null,
                getString(R.string.yj_firmware_upgrade_dialog_title),
                getString(R.string.yj_firmware_upgrade_dialog_content));
        confirmDialog.setPositiveButton(getString(R.string.yj_comm_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendUpgradeCommand();
                        // Status 4 is shown at once. sendUpgradeCommand later replaces it with 6
                        // on success or -1 on failure.
                        statusView.setStatus(4, null, null, null);
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void sendUpgradeCommand() {
        updater.startUpgrade(deviceCode, new DeviceStatusService.CommandCallback() {
            @Override
            public void onSuccess() {
                // stage 1 makes handleState ignore a repeated state 1. Both loops are then started
                // from here.
                stage = 1;
                statusView.setStatus(6, null, null, null);
                updateProgress();
                pollStatus();
            }

            @Override
            public void onFailed(String error) {
                statusView.setStatus(-1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkFirmware();
                            }
                        }, "发送升级命令失败", error);
            }
        });
    }

    /**
     * Sends one query and schedules the next in 3000 ms without waiting for the reply. Only
     * handleState, queryUpgradeResult or onDestroy end this loop.
     */
    final void pollStatus() {
        updater.queryUpgradeStatus(deviceCode, progressListener);
        handler.postDelayed(pollRunnable, 3000);
    }

    /**
     * Advances the simulated bar once per tick. Stages 1 and 4 close 0.4% of the remaining gap,
     * e.g. 0.5 becomes 0.502, so the bar approaches but never reaches 100. Stages 2 and 5 add 0.05
     * per tick, reaching 100 in about 20 ticks. Stages 3 and 6 reset the bar and stop the loop,
     * and any other stage leaves the value unchanged.
     */
    final void updateProgress() {
        boolean finished = false;
        switch (stage) {
            case 1:
            case 4:
                progressValue += (1 - progressValue) * 0.004;
                break;
            case 2:
                // Stage 2 holds its value while the view shows status 7.
                if (statusView.getStatus() != 7
                        && progressValue < 1f) {
                    progressValue += 0.05;
                }
                break;
            case 3:
            case 6:
                progressValue = 0f;
                finished = true;
                break;
            case 5:
                if (progressValue < 1f) {
                    progressValue += 0.05;
                }
                break;
        }
        // The cast truncates, so a value of 0.999 shows as 99.
        int percent = (int) (progressValue * 100);
        if (percent >= 100) {
            percent = 100;
            // Stage 2 reaching 100 ends the fast phase: the bar restarts from 0 and stage 4
            // resumes the slow climb.
            if (stage == 2) {
                statusView.setStatus(9, null, null, null);
                percent = 0;
                progressValue = 0f;
                stage = 4;
            } else if (stage == 5) {
                finished = true;
                statusView.setStatus(10,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }, version, null);
            }
        }
        statusView.setProgress(percent);
        if (!finished) {
            handler.postDelayed(progressRunnable, 200);
        } else {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Judges the outcome once polling ends without a state 5. A failed check or a still-newer
     * version sets stage 6 and status 12. Being on the latest version sets stage 5, so a progress
     * loop still scheduled climbs to 100 and shows success.
     */
    private void queryUpgradeResult() {
        updater.checkVersion(deviceCode, new DeviceStatusService.DeviceStatusListener() {
            @Override
            public void onCheckFailed(String detail) {
                stage = 6;
                statusView.setStatus(12,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkFirmware();
                            }
                        }, null, null);
                handler.removeCallbacks(pollRunnable);
            }

            @Override
            public void onNewVersion(String currentVersion, String latestVersion) {
                stage = 6;
                statusView.setStatus(12,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkFirmware();
                            }
                        }, null, null);
                handler.removeCallbacks(pollRunnable);
            }

            @Override
            public void onLatestVersion(String title) {
                stage = 5;

                DeviceSettingActivity2.detailReady = false;
                DeviceSettingActivity2.detailKey = version;
                DeviceDetailActivity.upgradeAvailable = false;
                DeviceDetailActivity.firmwareVersion = version;

                if(fwverType == -1){
                    EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                }
            }
        });
    }

    /**
     * True only while the view shows a status from 4 through 9 inclusive; false if the views are
     * not yet set up.
     */
    private boolean isUpgrading(){
        if (statusView != null) {
            int status = statusView.getStatus();
            if (status >= 4 && status <= 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * During an upgrade the positive button only dismisses the dialog and keeps the screen open.
     * The negative button leaves, returning to MainActivity if it is on the activity stack and
     * otherwise finishing every activity. Outside an upgrade the screen simply finishes.
     */
    private void onExitRequested(){
        if(isUpgrading()){
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog2(context);
            }
            confirmDialog.setContent(null, getString(R.string.yj_firmware_upgrade_exit_dialog_title), getString(R.string.yj_firmware_upgrade_exit_dialog_content));
            confirmDialog.setPositiveButton(getString(R.string.yj_firmware_upgrade_exit_dialog_positive), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setNegativeButton(getString(R.string.yj_firmware_upgrade_exit_dialog_nagetive), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();

                    if(ActivityStack.getInstance().hasActivity(MainActivity.class)){
                        MainActivity.start(context);
                    }else {
                        ActivityStack.getInstance().finishAll();
                    }
                }
            });
            confirmDialog.show();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onExitRequested();
    }

    /**
     * The fields are set before checkFirmware because it immediately uses context, updater and the
     * views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_firmware_upgrade);
        context = this;
        deviceCode = getIntent().getStringExtra("deviceCode");
        fwverType = getIntent().getIntExtra("fwverType", 1);
        updater = new DeviceStatusService(context);
        stage = 0;
        progressState = 0;
        errorCount = 0;
        idleCount = 0;
        progressValue = 0f;
        initViews();
        checkFirmware();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops both loops, and the flag lets the startUpdate callback ignore
        // late replies.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
