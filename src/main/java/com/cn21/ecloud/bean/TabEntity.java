package com.cn21.ecloud.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of a tab layout: its title and its selected and unselected icons (0 for none).
 */
public class TabEntity implements CustomTabEntity {
	private final String title;
	private final int selectedIcon;
	private final int unSelectedIcon;

	public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
		this.title = title;
		this.selectedIcon = selectedIcon;
		this.unSelectedIcon = unSelectedIcon;
	}

	@Override
	public String getTabTitle() {
		return title;
	}

	@Override
	public int getTabSelectedIcon() {
		return selectedIcon;
	}

	@Override
	public int getTabUnselectedIcon() {
		return unSelectedIcon;
	}
}
