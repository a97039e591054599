/*
 * Plain View with no drawing or measuring of its own, built in code from a context.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.view.View;

/**
 * Wrapper for the status bar view.
 */
public class StatusBarView extends View {
	public StatusBarView(Context context) {
		super(context);
	}
}
