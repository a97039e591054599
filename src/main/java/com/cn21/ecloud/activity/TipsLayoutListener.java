package com.cn21.ecloud.activity;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class TipsLayoutListener
		implements ViewTreeObserver.OnGlobalLayoutListener
{
	final OpeningDownloadActivity activity;

	TipsLayoutListener(OpeningDownloadActivity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onGlobalLayout()
	{
		// Background height equals the text's laid-out height plus vertical padding, e.g. 60 + 8 +
		// 8 = 76 px; -1 is MATCH_PARENT width.
		int i = this.activity.mTipsText.getLayout().getHeight() + this.activity.mTipsText.getPaddingTop() + this.activity.mTipsText.getPaddingBottom();
		// New params request another layout, so they are set only when the height changes;
		// otherwise every layout pass would start the next one.
		if (this.activity.mTipsBg.getLayoutParams().height != i) {
			this.activity.mTipsBg.setLayoutParams(new FrameLayout.LayoutParams(-1, i));
		}
	}
}
