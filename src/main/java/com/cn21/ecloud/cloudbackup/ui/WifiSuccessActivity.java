/*
 * Shows the result screen after a wireless backup ends. It reads per-category completed counts
 * from the launching intent, fills up to seven of eight icon buttons in a fixed category order,
 * and blanks the rest. A checkbox turns automatic backup and automatic image backup on or off
 * together; it is hidden when both are already on or when the transfer was aborted. onCreate binds
 * the views before initParms fills them, onResume re-syncs the checkbox from Settings, and the
 * finish button closes the activity.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;

import java.util.Iterator;
import java.util.Set;

/*
 * 无线备份成功
 */
public class WifiSuccessActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra holding a Bundle that maps category labels to completed item counts; only the
     * seven labels matched in initParms are shown, and any other key is ignored.
     */
    public static final String KEY_COMPLETE_COUNT = "key_complete_count";
    /**
     * Boolean extra; when it is missing the exit counts as normal, and false swaps the message for
     * the abort text and hides the auto-backup option.
     */
    public static final String KEY_NORMAL_EXIT = "key_normal_exit";
    /**
     * Cursor into icons shared by the fill steps in initParms: each shown category uses the slot
     * at this index and then advances it, and the padding loop runs it on up to 8.
     */
    int filledIconCount = 0;
    CheckBox autoBackupCheckBox;
    RelativeLayout autoBackupLayout;
    TextView message;
    Button finishBtn;
    /**
     * Eight slots for at most seven categories, so the fill steps can never run past the end;
     * secRow is shown only once more than four slots are filled.
     */
    private final Button[] icons = new Button[8];
    LinearLayout secRow;
    TextView phoneName;
    Bundle completeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_activity_wifi_success);
        // initView must run first because it binds every view that initParms writes to.
        initView();
        initParms();
    }

    private void initView() {
        autoBackupLayout = (RelativeLayout) findViewById(R.id.cloudbackup_autoBackupLayout);
        autoBackupCheckBox = (CheckBox) findViewById(R.id.cloudbackup_auto);
        autoBackupCheckBox.setOnCheckedChangeListener(this);

        message = (TextView) findViewById(R.id.cloudbackup_text2);
        finishBtn = (Button) findViewById(R.id.cloudbackup_successbtn);
        finishBtn.setOnClickListener(this);
        icons[0] = (Button) findViewById(R.id.cloudbackup_btn1);
        icons[1] = (Button) findViewById(R.id.cloudbackup_btn2);
        icons[2] = (Button) findViewById(R.id.cloudbackup_btn3);
        icons[3] = (Button) findViewById(R.id.cloudbackup_btn4);
        icons[4] = (Button) findViewById(R.id.cloudbackup_btn5);
        icons[5] = (Button) findViewById(R.id.cloudbackup_btn6);
        icons[6] = (Button) findViewById(R.id.cloudbackup_btn7);
        icons[7] = (Button) findViewById(R.id.cloudbackup_btn8);
        secRow = (LinearLayout) findViewById(R.id.cloudbackup_layout5);
        phoneName = (TextView) findViewById(R.id.cloudbackup_phoneName);
        phoneName.setText("本机：" + Settings.getCustomedDeviceNameSetting());
    }

    private void initParms() {
        // The option is hidden when both settings are already on, since checking it could only
        // turn them on.
        if (Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting()) {
            autoBackupLayout.setVisibility(View.GONE);
        } else {
            autoBackupLayout.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(KEY_COMPLETE_COUNT);
        // -1 marks a category that is absent from the bundle; a key that is present gets an icon
        // even when its count is 0.
        int completeApps = -1;
        int completeCalendars = -1;
        int completeCalllogs = -1;
        int completeContacs = -1;
        int completeMusics = -1;
        int completePhotos = -1;
        int completeSms = -1;

        if (null != bundle) {
            Set<String> keys = bundle.keySet();
            Iterator<String> iterator = keys.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                String next = iterator.next();
                // Bundle.getInt gives 0 for a value that is not an int; keys matching none of the
                // labels below are read and then dropped.
                count = bundle.getInt(next);
                if (next.equals("应用程序")) {
                    completeApps = count;
                } else if (next.equals("日历")) {
                    completeCalendars = count;
                } else if (next.equals("通话记录")) {
                    completeCalllogs = count;
                } else if (next.equals("通讯录")) {
                    completeContacs = count;
                } else if (next.equals("音乐")) {
                    completeMusics = count;
                } else if (next.equals("图片")) {
                    completePhotos = count;
                } else if (next.equals("短信")) {
                    completeSms = count;
                }
            }
        }
        boolean isNormalExit = intent.getBooleanExtra(KEY_NORMAL_EXIT, true);
        if (!isNormalExit) {
            // This runs after the settings check above, so an aborted transfer hides the option
            // even when that check showed it.
            message.setText("传输已中止");
            autoBackupLayout.setVisibility(View.GONE);
        }

        // Icons are filled in this fixed order whatever the bundle's key order; e.g. a bundle with
        // photos 3 and contacts 10 puts contacts in slot 0 with text "label\n10" and photos in
        // slot 1, leaving filledIconCount at 2.
        if (-1 != completeContacs) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btnbg_contact);
            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_concacts)
                    + "\n" + completeContacs);
            filledIconCount++;
        }
        if (-1 != completeSms) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btnbg_sms);

            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_sms)
                    + "\n" + completeSms);
            filledIconCount++;
        }
        if (-1 != completeApps) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btnbg_app);

            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_apps)
                    + "\n" + completeApps);
            filledIconCount++;
        }
        if (-1 != completePhotos) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btnbg_photo);
            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_images)
                    + "\n" + completePhotos);
            filledIconCount++;
        }
        if (-1 != completeMusics) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btn_music);

            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_music)
                    + "\n" + completeMusics);
            filledIconCount++;
        }
        if (-1 != completeCalllogs) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btn_call);
            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_calls)
                    + "\n" + completeCalllogs);
            filledIconCount++;
        }
        if (-1 != completeCalendars) {
            icons[filledIconCount].setBackgroundResource(R.drawable.cloudbackup_btn_calendar);

            icons[filledIconCount].setText(getResources().getString(R.string.cloudbackup_dates)
                    + "\n" + completeCalendars);
            filledIconCount++;
        }
        // With the two icons of that example, secRow keeps its layout visibility; five or more
        // categories make it visible.
        if (filledIconCount > 4) {
            secRow.setVisibility(View.VISIBLE);
        }
        // Continuing the example, slots 2 to 7 get a blank two-line text in place of a label and
        // count.
        while (filledIconCount < 8) {
            icons[filledIconCount].setText(" \n ");
            filledIconCount++;
        }
    }

    @Override
    protected void onResume() {
        // setChecked calls onCheckedChanged only when the state actually changes, and that
        // callback then writes the same value to both settings; with auto on and image off, the
        // box stays unchecked and nothing is written.
        autoBackupCheckBox.setChecked(Settings.getAutoBackupSetting()
                && Settings.getAutoBackupImageSetting());
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            if (Settings.getAutoBackupSetting()) {
                if (!Settings.getAutoBackupImageSetting()) {
                }
            }
        }
        // Both settings always take the box's state, so checking turns automatic backup and image
        // backup on together, and unchecking turns both off.
        Settings.changeAutoBackupImageSetting(isChecked);
        Settings.changeAutoBackupSetting(isChecked);
    }

    @Override
    public void onClick(View view) {
        // Only finishBtn registers this listener, so every click is reported to UiEventCollector
        // and then closes the screen.
        UiEventCollector.callOnClick(view);
        finish();
    }

}
