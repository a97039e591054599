/*
 * Drags the one-key button up and down the cloud image, always centered horizontally, and on
 * release chooses export, import or a return to rest.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.mibevan.agent.android.instrumentation.UiEventCollector;

class BTNmoveTouchListener implements View.OnTouchListener {
	final BTNmove nmove;

	BTNmoveTouchListener(BTNmove nmove) {
		this.nmove = nmove;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		UiEventCollector.callOnTouch(v, event);
		Display display = nmove.getWindowManager().getDefaultDisplay();
		int imageviewtop = nmove.imageView.getTop();
		int imageviewbottom = nmove.imageView.getBottom();
		int by;
		int event2 = event.getAction();
		int center_x;
		center_x = display.getWidth() / 2;
		by = (int) event.getRawY();
		// The stored offset absorbs both the grip point inside the button and the gap between
		// getRawY screen coordinates and getTop parent coordinates; e.g. raw Y 500 with top 400
		// stores 100, so raw Y 350 later puts the top at 250.
		if (event2 == MotionEvent.ACTION_DOWN) {
			nmove.temp[0] = by - v.getTop();
		} else if (event2 == MotionEvent.ACTION_MOVE) {
			// With image top 100, bottom 800 and height 100: a top of 85 or less pins to 85, a top
			// of 720 or more pins to 715, and anything else follows the finger.
			if (by - nmove.temp[0] <= imageviewtop - 15) {
				v.layout(center_x - v.getWidth() / 2, imageviewtop - 15,
						center_x + v.getWidth() / 2, imageviewtop + v.getHeight() - 15);
			} else if (by - nmove.temp[0] >= imageviewbottom - v.getHeight() + 20) {
				v.layout(center_x - v.getWidth() / 2, imageviewbottom
						- v.getHeight() + 15, center_x + v.getWidth() / 2,
						imageviewbottom + 15);
			} else {
				v.layout(center_x - v.getWidth() / 2, by - nmove.temp[0],
						center_x + v.getWidth() / 2, by - nmove.temp[0]
								+ v.getHeight());
			}
			v.postInvalidate();
		} else if (event2 == MotionEvent.ACTION_UP) {
			// 松手时未拖到上下两端则回到中间，拖到顶部导出，拖到底部导入
			if (by - nmove.temp[0] > imageviewtop
					&& by - nmove.temp[0] < imageviewbottom - v.getHeight() + 5) {
				// Moves by the gap to the rest top, so with those numbers a release at top 300
				// slides 50 pixels down; a top of 100 or less exports, and 705 or more imports.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0.0f,
						0.0f,
						0.0f,
						(imageviewbottom / 2 - v.getHeight() / 2 - (by - nmove.temp[0])));
				translateAnimation
						.setAnimationListener(new BTNmoveAnimationListener(this, v, center_x,
								imageviewbottom));
				translateAnimation.setDuration(500);
				v.startAnimation(translateAnimation);
				translateAnimation.startNow();
			} else if (by - nmove.temp[0] <= imageviewtop) {
				nmove.startExport();
			} else {
				nmove.startImport();
			}
		}
		return false;
	}
	
}
