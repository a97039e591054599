/*
 * Maps the space kind of a PlatformSpaceToken to a transfer manager for personal, family, or
 * corporate and co-share spaces. One method looks services up by name, the other asks each space's
 * service singleton.
 */
package com.cn21.ecloud.transfer;

import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.DownloadService2;
import com.cn21.ecloud.service.TransferManager;
import com.cn21.ecloud.service.TransferServiceManager;

public class TransferManagerFactory {
	/**
	 * 根据所请求的空间获得对应的数据传输管理器 （上传、下载）
	 */
	public static ECloudTransferManager getTransferForNetwork(PlatformSpaceToken platformSpaceToken) {
		ECloudTransferManager transfer = null;
		// A null token counts as personal, and a token of none of these kinds leaves null for the
		// caller to handle.
		if (platformSpaceToken == null || platformSpaceToken.isPersonalSpace()) {
			// 个人栈
			transfer = (ECloudTransferManager) AnalyticsTracker.getService("transfer");
		} else if (platformSpaceToken.isFamilySpace()) {
			transfer = (ECloudTransferManager) AnalyticsTracker.getService("homeTransfer");
		} else if (platformSpaceToken.isCorpSpace() || platformSpaceToken.isCoshareSpace()) {
			// 企业栈
			transfer = (ECloudTransferManager) AnalyticsTracker.getService("corpTransfer");
		}
		
		return transfer;
	}
	
	/**
	 * 根据所请求的空间获得对应的服务类型
	 * （个人（上传、下载服务）家庭（下载服务）企业（上传、下载服务））
	 */
	public static ECloudTransferManager getTransferManagerForNetwork(PlatformSpaceToken platformSpaceToken) {
		ECloudTransferManager service = null;
		// The checks run in the same order as above, so a token reporting several kinds takes the
		// first match, and an unmatched kind returns null.
		if (platformSpaceToken == null || platformSpaceToken.isPersonalSpace()) {
			// 个人栈
			service = TransferServiceManager.getInstance().getOpenTransferManager();
		} else if (platformSpaceToken.isFamilySpace()) {
			// 家庭栈
			service = DownloadService2.getInstance().getTransferManager();
		} else if (platformSpaceToken.isCorpSpace() || platformSpaceToken.isCoshareSpace()) {
			// 企业栈
			service = TransferManager.getInstance().getTransferManager();
		}
		
		return service;
	}
}
