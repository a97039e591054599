package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * Event asking the family share page to show the given family and list mode in its title bar.
 */
public class HomeShareTopbarBean {
	public Family mFamily;
	public ModeChangeListener.ListMode mState;

	public HomeShareTopbarBean(Family family, ModeChangeListener.ListMode state) {
		this.mFamily = family;
		this.mState = state;
	}
}
