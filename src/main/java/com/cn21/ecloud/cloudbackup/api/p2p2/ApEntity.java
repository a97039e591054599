/*
 * Describes an Ecloud transfer Wi-Fi access point identified by an SSID of the form
 * ECLOUD-<account>. The constructors check the SSID against SSID_PATTERN, then take the account
 * name from the pattern's second group and fill in the password. Identity rests on the SSID alone,
 * so entities with equal SSIDs are equal and hash alike.
 */
package com.cn21.ecloud.cloudbackup.api.p2p2;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.util.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AP实体
 * 
 */
public class ApEntity {

	private static final String SSID_PREFIX = "ECLOUD";
	/**
	 * Group 1 is the literal prefix and group 2 is everything after the hyphen that follows it,
	 * taken greedily, so ECLOUD-a-b yields a-b.
	 */
	private static final Pattern SSID_PATTERN = Pattern.compile("(" + SSID_PREFIX + ")" + "-" + "(.+)");
	private String ssid;
	private String password;
	private String username;
	private String model;

	/**
	 * 以当前用户帐号创建一个AP实体
	 */
	public ApEntity() {
		// Builds the SSID from the current user's short account name; it goes through the same
		// check as any other SSID, so an empty name makes the Assert.isTrue check fail.
		this(SSID_PREFIX.concat("-").concat(SecurityHelper.getCurrentShortUsername()));
	}

	/**
	 * 创建一个AP实体
	 * 
	 * @param ssid
	 *            AP的SSID，必须满足AP命名规则
	 */
	public ApEntity(String ssid) {

		// Must come first, because decodeEcloudWifiApSsidToUsername calls group(2) without
		// checking whether find succeeded.
		Assert.isTrue(isEcloudTransferWifiAp(ssid), "SSID format is illegal:" + ssid);

		this.ssid = ssid;
		this.password = generateEcloudWifiApPassword(ssid);
		this.username = decodeEcloudWifiApSsidToUsername(ssid);
		this.model = "";
	}

	public String getUsername() {
		return username;
	}

	public String getSsid() {
		return ssid;
	}

	public String getPassword() {
		return password;
	}

	public String getModel() {
		return model;
	}

	@Override
	public String toString() {
		return "ApEntity [ssid=" + ssid + ", password=" + password + ", username=" + username + "]";
	}

	/**
	 * 指定的SSID是否为合法的Ecloud专属传输WiFi AP的SSID
	 * 
	 * @param ssid
	 *            Ecloud传输WiFi AP的SSID的构成应该为：ECLOUD-[用户帐号]
	 * @return true（合法）or false（非法）
	 */
	public static boolean isEcloudTransferWifiAp(String ssid) {
		boolean result = false;
		if (ssid != null) {
			// find searches anywhere in the string and is case-sensitive, so X-ECLOUD-bob is also
			// accepted and decodes to bob, while ecloud-bob is not.
			Matcher matcher = SSID_PATTERN.matcher(ssid);
			if (matcher.find()) {
				result = !TextUtils.isEmpty(matcher.group(2)) && SSID_PREFIX.equals(matcher.group(1));
			}
		}
		return result;
	}

	/**
	 * 根据AP网络的SSID解析出用户在Ecloud中的帐号
	 * 
	 * @param wifiSsid
	 *            WiFi热点的SSID
	 * @return 用户在Ecloud中的帐号
	 */
	private static String decodeEcloudWifiApSsidToUsername(String wifiSsid) {
		Matcher matcher = SSID_PATTERN.matcher(wifiSsid);
		// The result of find is ignored; this runs only after the constructor has accepted the
		// SSID.
		matcher.find();
		return matcher.group(2);
	}

	/**
	 * 生成Ecloud传输WiFi热点密码
	 * 
	 * @param wifiSsid
	 *            WiFi热点的SSID
	 * @return WiFi热点的密码
	 */
	private static String generateEcloudWifiApPassword(String wifiSsid) {
		return "12345678";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ssid == null) ? 0 : ssid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ApEntity other = (ApEntity) obj;
		if (ssid == null) {
			if (other.ssid != null)
				return false;
		} else if (!ssid.equals(other.ssid))
			return false;
		return true;
	}
}
