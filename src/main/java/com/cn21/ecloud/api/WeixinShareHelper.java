package com.cn21.ecloud.api;

import com.cn21.ecloud.business.share.WeChatHelper;

/**
 * The WeChat share of the share screens: the same helper as WeChatHelper, under the name these
 * callers use.
 */
public class WeixinShareHelper extends WeChatHelper {
}
