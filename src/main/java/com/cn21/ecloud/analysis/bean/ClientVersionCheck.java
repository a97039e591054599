/*
 * Serializable result of a client version check: an upgrade code, the new version, its download
 * URL, tip, digest and package size. Two methods read the code.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class ClientVersionCheck implements Serializable{

	private static final long serialVersionUID = 1L;
	public String upgrade;    // 0：表示检查到有新版本、99：表示有新版本也必须强更
	public String mCientVersion;
	public String mDownloadUrl;
	public String mUpgradeTip;
	public String mMd5;
	public long mInstallFileSize;// 安装包大小

    /**
     * 是否需要更新
     */
    public boolean needUpdated(){
        // Both "0" and "99" mean an update exists. Calling equals on the literal makes a null
        // upgrade return false and not throw.
        return "0".equals(upgrade) || "99".equals(upgrade);
    }

    /**
     * 是否需要强制更新
     */
    public boolean isForceUpdate(){
        // Only "99" forces the update, so "0" needs an update but does not force it.
        return "99".equals(upgrade);
    }
}
