/*
 * Adds divider lines above and below a list row: each flag that is true makes addHeaderLines or
 * addFooterLines inflate one line view and append it to the row's ViewGroup, so the flags and
 * paddings must be set before those calls. Header lines must be added before the row content and
 * footer lines after it, because addView appends in call order.
 */
package com.cn21.ui.library.item;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn21.ui.library.R;

/** item分割线帮助类 */
public class ItemLineHelper
{

	/** item上方的分割线 */
	public boolean hasHeaderLine;
	/** item上方的带padding的分割线 */
	public boolean hasHeaderPaddedLine;
	/** item下方的分割线 */
	public boolean hasFooterLine;
	/** item下方的带padding的分割线 */
	public boolean hasFooterPaddedLine;

	/**
	 * Each stays null until its matching add method runs with the flag set.
	 */
	public View headerLine;
	public View headerPaddedLine;

	public View footerLine;
	public View footerPaddedLine;

	/* headerPadding */
	public float headerPaddingLeft, headerPaddingRight;

	/* footerPadding */
	public float footerPaddingLeft, footerPaddingRight;

	private ViewGroup mViewGroup;

	/** viewGroup is the item the lines are added to. */
	public ItemLineHelper(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	public void addHeaderLines(LayoutInflater inflater) {
		if (hasHeaderLine) {
			// Inflated without attaching so the row supplies layout params, then appended
			// explicitly; a plain line comes before a padded one.
			LinearLayout line = (LinearLayout) inflater.inflate(R.layout.cn21_item_line_layout, mViewGroup, false);
			mViewGroup.addView(line);
			headerLine = line;
		}
		if (hasHeaderPaddedLine) {
			LinearLayout line = (LinearLayout) inflater.inflate(R.layout.cn21_item_line_layout, mViewGroup, false);
			// With COMPLEX_UNIT_PX applyDimension returns the value unchanged and the int cast
			// truncates, so a headerPaddingLeft of 12.7f gives 12 pixels; top and bottom padding
			// stay 0.
			line.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, headerPaddingLeft, mViewGroup.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, headerPaddingRight, mViewGroup.getResources().getDisplayMetrics()), 0);
			mViewGroup.addView(line);
			headerPaddedLine = line;
		}
	}

	public void addFooterLines(LayoutInflater inflater) {
		if (hasFooterLine) {
			LinearLayout line = (LinearLayout) inflater.inflate(R.layout.cn21_item_line_layout, mViewGroup, false);
			mViewGroup.addView(line);
			footerLine = line;
		}
		if (hasFooterPaddedLine) {
			LinearLayout line = (LinearLayout) inflater.inflate(R.layout.cn21_item_line_layout, mViewGroup, false);
			line.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, footerPaddingLeft, mViewGroup.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, footerPaddingRight, mViewGroup.getResources().getDisplayMetrics()), 0);
			mViewGroup.addView(line);
			footerPaddedLine = line;
		}
	}
}
