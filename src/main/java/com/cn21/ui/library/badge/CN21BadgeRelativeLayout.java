/*
 * Thin subclass of the library's BadgeRelativeLayout; the one-argument constructor passes null
 * attributes to the two-argument one.
 */
package com.cn21.ui.library.badge;

import android.content.Context;
import android.util.AttributeSet;

import com.elrario.badge.BadgeRelativeLayout;

/**
 * 自定义的layout
 * 
 * 
 */
public class CN21BadgeRelativeLayout extends BadgeRelativeLayout {

	public CN21BadgeRelativeLayout(Context context) {
		this(context, null);
	}

	public CN21BadgeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
