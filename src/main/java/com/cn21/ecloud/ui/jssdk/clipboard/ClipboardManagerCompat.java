/*
 * Declares one clipboard interface covering text checks, reads and writes plus change listeners,
 * independent of platform version.
 */
package com.cn21.ecloud.ui.jssdk.clipboard;

public interface ClipboardManagerCompat {
	public boolean hasText();
	public void setText(CharSequence text);
	public CharSequence getText();
	public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener c);
	public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener c);
}
