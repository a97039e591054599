/*
 * Adds a check image on the right edge of each row from a wrapped adapter. createView places the
 * wrapped view and the image in a FrameLayout. bindView relies on that child order: it binds child
 * 0 through the wrapped adapter and sets child 1 from the Selectable. Only views built by
 * createView should reach bindView, since it casts the view to ViewGroup and child 1 to ImageView.
 */
package com.cn21.ecloud.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

public class CheckableAdapter extends AdapterDelegate {

	public CheckableAdapter(DataAdapter adapter, Selectable selection) {
		super(adapter, selection);
	}

	private View createCheckBox(Context context) {
		ImageView cb = new ImageView(context);
		cb.setImageResource(R.drawable.transfer_select_normal);
		return cb;
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		ViewGroup parentView = (ViewGroup) view;
		if (parentView.getChildCount() > 0) {
			View contentView = parentView.getChildAt(0);
			// The wrapped adapter binds the original content view, with the FrameLayout as its
			// parent.
			adapter.bindView(position, contentView, parentView);
		}
		if (parentView.getChildCount() > 1) {
			ImageView cb = (ImageView) parentView.getChildAt(1);
			// Outside select mode, and for positions that cannot be selected, the image is hidden.
			// Otherwise it shows the pressed drawable if checked and the normal drawable if not.
			if (selection.isSelectMode()) {
				if (!selection.isSelectable(position)) {
					cb.setVisibility(View.GONE);
				} else {
					cb.setVisibility(View.VISIBLE);
					int resource = selection.isItemChecked(position) ? R.drawable.transfer_select_press
							: R.drawable.transfer_select_normal;
					cb.setImageResource(resource);
				}
			} else {
				cb.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public View createView(int position, ViewGroup parent) {
		View view = adapter.createView(position, parent);
		FrameLayout layout = new FrameLayout(view.getContext());
		layout.addView(view);
		
		final int rightMargin = CommonUtils.dip2px(view.getContext(), 15.0f);
		View checkBox = createCheckBox(view.getContext());
		if (checkBox != null) {      
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Pinned right and centred vertically over the content, which stays underneath as
			// child 0.
			params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			params.setMargins(0, 0, rightMargin, 0);
			checkBox.setLayoutParams(params);
			layout.addView(checkBox);
		}
		
		return layout;
	}
	
}
