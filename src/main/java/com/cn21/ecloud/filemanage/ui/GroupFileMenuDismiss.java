/*
 * When the popup menu closes, sets the host activity's window alpha back to 1, so the window is
 * drawn fully opaque again.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class GroupFileMenuDismiss implements PopupWindow.OnDismissListener {
		final GroupFileFragment.MenuBarController fragmentHolder;
		GroupFileMenuDismiss(GroupFileFragment.MenuBarController holder) {
			this.fragmentHolder = holder;
		}
	@Override
		public void onDismiss() {
			WindowManager.LayoutParams lp = fragmentHolder.fragment.getActivity().getWindow().getAttributes();
			lp.alpha = 1f;
			fragmentHolder.fragment.getActivity().getWindow().setAttributes(lp);
		}

	}
