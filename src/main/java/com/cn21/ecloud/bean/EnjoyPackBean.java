package com.cn21.ecloud.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A broadband "enjoy" package as the order page shows it: the space given to broadband at or
 * above upRate, and the space given below downRate.
 */
public class EnjoyPackBean {
	/** Type of a server pack that applies below its rate; the others apply at or above it. */
	private static final long TYPE_BELOW_RATE = 2;

	public long enjoyNo;
	public String enjoyName;
	public long price;
	public long upSpace;
	public long upRate;
	public long downSpace;
	public long downRate;

	/**
	 * Joins the server's packs of one number into one package, keeping their order.
	 */
	public static List<EnjoyPackBean> translate(List<com.cn21.sdk.family.netapi.bean.EnjoyPackBean> packs) {
		Map<Long, EnjoyPackBean> byNumber = new LinkedHashMap<Long, EnjoyPackBean>();
		if (packs != null) {
			for (com.cn21.sdk.family.netapi.bean.EnjoyPackBean pack : packs) {
				if (pack == null) {
					continue;
				}
				EnjoyPackBean bean = byNumber.get(pack.enjoyNo);
				if (bean == null) {
					bean = new EnjoyPackBean();
					bean.enjoyNo = pack.enjoyNo;
					bean.enjoyName = pack.enjoyName;
					bean.price = pack.price;
					byNumber.put(pack.enjoyNo, bean);
				}
				if (pack.type == TYPE_BELOW_RATE) {
					bean.downSpace = pack.space;
					bean.downRate = pack.referVal;
				} else {
					bean.upSpace = pack.space;
					bean.upRate = pack.referVal;
				}
			}
		}
		return new ArrayList<EnjoyPackBean>(byNumber.values());
	}
}
