/*
 * Debounced router for the music screen's header and back-to-top views. The left header goes back,
 * the right header opens the side menu, and back-to-top scrolls the list to its first row and
 * redraws it.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ToolbarAndBackToTopClick extends DebouncedClickListener {
	
	final MusicPlayActivity2 activity;

	ToolbarAndBackToTopClick(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_rlyt:
			activity.onBackPressed();
			break;

		case R.id.head_right_flyt:
			activity.showRightMenu();
			break;
			
		case R.id.back_to_top_rlyt:
			activity.musicListView.smoothScrollToPosition(0);
			activity.refreshListView();
			break;
		}

	}

}
