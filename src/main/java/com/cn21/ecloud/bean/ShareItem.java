package com.cn21.ecloud.bean;

/**
 * One entry of a share panel: where it shares to, its icon and its title.
 */
public class ShareItem {
	private final SharedOptions shareType;
	private final int iconRes;
	private final String title;

	public ShareItem(SharedOptions shareType, int iconRes, String title) {
		this.shareType = shareType;
		this.iconRes = iconRes;
		this.title = title;
	}

	public SharedOptions getShareType() {
		return shareType;
	}

	/** Drawable resource of the icon. */
	public int getIconUrl() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}
}
