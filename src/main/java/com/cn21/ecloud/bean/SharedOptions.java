package com.cn21.ecloud.bean;

/**
 * Where a file can be shared to.
 */
public enum SharedOptions {
	NONE,
	PRIVATE,
	PUBLICS,
	WEIXIN,
	WEIXIN_TL,
	YIXIN,
	YIXIN_TL,
	MICRO_BLOG,
	QQ_FRIEND,
	EMAIL,
	CONTACT,
	NFC,
	QR_CODE,
	CLOUD_PLAY,
	GROUP_SPACE,
	HOME,
	ATIVITY
}
