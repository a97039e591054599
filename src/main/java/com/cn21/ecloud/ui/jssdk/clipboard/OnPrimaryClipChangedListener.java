/*
 * Callback type taken by ClipboardManagerCompat's listener add and remove methods.
 */
package com.cn21.ecloud.ui.jssdk.clipboard;

public interface OnPrimaryClipChangedListener {
	public void onPrimaryClipChanged();
}
