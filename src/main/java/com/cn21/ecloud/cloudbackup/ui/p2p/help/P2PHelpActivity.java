/*
 * Shows a static help screen that closes when either the header's left area or the confirm button
 * is tapped; both views share one click listener.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.help;

import android.os.Bundle;
import android.view.View;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.base.ecloud.BaseActivity;

public class P2PHelpActivity extends BaseActivity {
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UiEventCollector.callOnClick(v);
			// Every click is first reported to the UI event collector, and ids other than the two
			// registered views do nothing.
			int vid = v.getId();
			if(vid == R.id.cloudbackup_p2p_help_head_left_rlyt
					|| vid == R.id.cloudbackup_p2p_help_btn_confirm) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_p2p_help);
		
		findViewById(R.id.cloudbackup_p2p_help_head_left_rlyt).setOnClickListener(mOnClickListener);
		findViewById(R.id.cloudbackup_p2p_help_btn_confirm).setOnClickListener(mOnClickListener);
	}
	
}
