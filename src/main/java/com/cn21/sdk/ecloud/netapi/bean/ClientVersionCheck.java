/*
 * Serializable version-check record: version, upgrade value, download URL and tip, all strings.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.io.Serializable;

public class ClientVersionCheck  implements  Serializable{
	private static final long serialVersionUID = 1L;
	public String _cientVersion;
	public String _upgrade;
	public String _downloadUrl;
	public String _upgradeTip;
}
