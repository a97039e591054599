/*
 * Holds ShareLink entries in a list that starts empty, not null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareLinkList {
	public List<ShareLink> shareLinkList = new ArrayList<ShareLink>();
}
