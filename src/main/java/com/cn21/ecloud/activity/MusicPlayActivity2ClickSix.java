/*
 * Butterknife click listener that passes each click surviving the library's debounce to
 * MusicPlayActivity2.onClick with the clicked view, and holds the view injector alongside.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MusicPlayActivity2ClickSix extends DebouncingOnClickListener {
	final MusicPlayActivity2$$ViewInjector injector;
	
	final MusicPlayActivity2 activity;

	MusicPlayActivity2ClickSix(MusicPlayActivity2$$ViewInjector injector, MusicPlayActivity2 activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
