/*
 * An activity where the user drags a button vertically within the span of a cloud image, and the
 * release position picks the action. Releasing at or above the image top opens data-type selection
 * for a backup. Releasing in the middle animates the button back to the centre. Releasing further
 * down starts a restore through phone selection and then restore settings. onActivityResult chains
 * these screens by request code (0, then 2 followed by 3) and ends in BackupRestoreActivity with
 * the generated jobs.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.SyncOptionsHelper;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.base.ecloud.BaseActivity;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class BTNMoveBackup extends BaseActivity {

	static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * Sent as the "disabled" extra to both selection screens; it flags one entry only when running
     * below API 14, and is empty otherwise.
     */
    static final Bundle disableSelection = new Bundle();
    static {
        if (Build.VERSION.SDK_INT < 14) {
            disableSelection.putBoolean("日历", true);
        }
    }
	Button btnButton;
	ImageView imageView;
	int screenWidth;
	int screenHeiht;
	TextView cloud_text;
	TextView text1;
	TextView text2;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.cloudbackup_activity_backupselect);
		cloud_text=(TextView)findViewById(R.id.cloudbackup_cloud_text);
		cloud_text.setText("手机备份");

		text1=(TextView)findViewById(R.id.cloudbackup_text1);
		text1.setText("备份");

		text2=(TextView)findViewById(R.id.cloudbackup_text2);
		text2.setText("恢复");

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeiht = display.getHeight();

		btnButton = (Button) findViewById(R.id.cloudbackup_move);
		imageView = (ImageView) findViewById(R.id.cloudbackup_cloud_iamge);
		btnButton.setOnTouchListener(touch);
		findViewById(R.id.cloudbackup_index_back_lyt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UiEventCollector.callOnClick(view);
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		getWindowManager().getDefaultDisplay();
		int initY = imageView.getBottom();
		int x = getWindowManager().getDefaultDisplay().getWidth() / 2;

		// Centres the button horizontally and places its vertical centre at half the image's
		// bottom, the same resting spot the release animation returns to.
		btnButton.layout(x - btnButton.getWidth() / 2, initY / 2
				 - btnButton.getHeight() / 2, x + btnButton.getWidth() / 2, initY / 2
				+ btnButton.getHeight() / 2);
	}
	
	/**
	 * Offset between the raw touch Y and the button top, recorded on ACTION_DOWN, so later events
	 * compute the proposed top as y - temp[0] without the button jumping under the finger.
	 */
	int[] temp = new int[] { 0 };// 按下时触点与按钮顶部的距离

	private final View.OnTouchListener touch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
            UiEventCollector.callOnTouch(v, event);
			Display display = getWindowManager().getDefaultDisplay();
			int initY = imageView.getTop();
			final int initEnd = imageView.getBottom();

			int iAction = event.getAction();
			LOGGER.debug("onTouchEvent:" + iAction);
			final int x = display.getWidth() / 2;
			int y = (int) event.getRawY();

			if (iAction == MotionEvent.ACTION_DOWN) {
				int top_margin = y - v.getTop();
				temp[0] = top_margin;
			} else if (iAction == MotionEvent.ACTION_MOVE) {
				// Clamps the drag at the top. With initY = 100 and temp[0] = 30, a touch at y =
				// 110 gives a proposed top of 80, which is at most 85, so the button is pinned
				// with its top at 85.
				if (y - temp[0] <= initY - 15) {
					v.layout(x - v.getWidth() / 2, initY - 15, x + v.getWidth()
							/ 2, initY + v.getHeight() - 15);
				} else {

					// Clamps the drag at the bottom, pinning the button's bottom edge at initEnd +
					// 15 once the proposed top reaches initEnd - height + 20.
					if (y - temp[0] >= initEnd - v.getHeight() + 20) {
						v.layout(x - v.getWidth() / 2, initEnd - v.getHeight()
								+ 15, x + v.getWidth() / 2, initEnd + 15);
					} else {
						v.layout(x - v.getWidth() / 2, y - temp[0], x
								+ v.getWidth() / 2, y - temp[0]
								+ v.getHeight());
					}

				}
				v.postInvalidate();
			} else if (iAction == MotionEvent.ACTION_UP) {
				// The release tests use the same proposed top, so a drag pinned at initY - 15
				// always counts as reaching the top and starts the backup flow.
				if (y - temp[0] <= initY) {
					Intent intent = new Intent(BTNMoveBackup.this,
							SelectDataTypeActivity.class);
					intent.putExtra("import", "null");
					intent.putExtra("disabled", disableSelection);
					intent.putExtra("init", Settings.getBackupSelection());
					startActivityForResult(intent, 0);
				} else if (y - temp[0] > initY
						&& y - temp[0] < initEnd - v.getHeight() + 5) {
					TranslateAnimation am = new TranslateAnimation(0, 0, 0,
							initEnd / 2 - v.getHeight() / 2 - (y - temp[0]));// 起点与终点
					am.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							// TranslateAnimation only moves the drawing, so the view is laid out
							// at the centre when the animation ends; without this it would snap
							// back to where it was released.
							v.clearAnimation();

							v.layout(x - v.getWidth() / 2, initEnd / 2
									- v.getHeight() / 2, x + v.getWidth() / 2,
									initEnd / 2 + v.getHeight() / 2);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationStart(Animation animation) {

						}

					});
					am.setDuration(500);// 设置存在时间
					v.startAnimation(am);
					am.startNow();

				} else {
					// Any release near the bottom starts the restore path; its result arrives as
					// request code 2.
					Intent intent = new Intent(BTNMoveBackup.this,
							SelectPhoneActivity.class);
					startActivityForResult(intent, 2);
				}

			}

			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}
	};


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // A missing "selects" or "result" bundle silently ends the flow without
                    // starting a job.
                    Bundle sel = data.getBundleExtra("selects");
                    if (sel != null) {
                        AbstractJob[] jobs = SyncOptionsHelper.generateBackupJobs(sel);
                        Intent intent = new Intent(BTNMoveBackup.this, BackupRestoreActivity.class);
                        intent.putExtra("missionType",0);
                        intent.putExtra("jobs", jobs);
                        startActivity(intent);
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    // A successful phone selection leads to the restore settings screen, whose
                    // result comes back as request code 3.
                    Intent intent = new Intent(BTNMoveBackup.this, ResumeSettingActivity.class);
                    intent.putExtra("disabled", disableSelection);
                    startActivityForResult(intent, 3);
                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {
                    Bundle sel = data.getBundleExtra("result");
                    if (sel != null) {
                        AbstractJob[] jobs = SyncOptionsHelper.generateRestoreJobs(sel);
                        Intent intent = new Intent(BTNMoveBackup.this, BackupRestoreActivity.class);
                        intent.putExtra("missionType",1);
                        intent.putExtra("jobs", jobs);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
