/*
 * The load-more footer, inflated from a layout. Its content part has a bottom margin that grows as
 * the list is pulled up, and a hint with a progress bar that setState switches between normal,
 * ready and loading. A separate outline view has its own margin and visibility setters. hide and
 * show collapse the content to zero height or return it to wrap-content, without touching its
 * margin.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

/**
 * listview footer
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * The three states setState tells apart; any other value shows the normal hint.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private Context mContext;

	// 分隔线
	private View outlineView;
	private View mContentView;
	private View progressBar;
	private TextView hintText;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		outlineView = moreView.findViewById(R.id.outline_view);
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * XListView reads this to know how far the footer is pulled up.
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	/**
	 * set bottom margin. if bottomMargin > 0, means pulling up.
	 * 
	 * @param bottomMargin
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative margins are ignored and the previous margin is kept, so a drag stops at the
		// last valid margin.
		if (bottomMargin < 0) return;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		mContentView.setLayoutParams(lp);
	}

	
	/**
	 * Same rule as setBottomMargin, applied to the outline view.
	 */
	public void setOutlineMargin(int bottomMargin){

		if (bottomMargin < 0)
			return;
		LayoutParams lp = (LayoutParams) outlineView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		outlineView.setLayoutParams(lp);
		
	}
	/** Shows the end-of-list line under the footer (true) or hides it (false). */
	public void setOutlineVisible(boolean visible) {
		outlineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * set state
	 */
	public void setState(int state) {
		// Each branch starts with both views hidden, then shows the hint and, only when loading,
		// the progress bar.
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_header_hint_loading);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
