/*
 * Receives files from a peer, skipping those already present with the same content and checking
 * each download by MD5 before moving it into place. onQuerried builds fileMd5Map from the sender's
 * name-to-hash entries and removes names whose matching local file already has that hash. It then
 * pushes an import request with the count already satisfied, followed by one download request per
 * remaining name. Each arriving file goes through onDownloaded, which checks its hash, picks a
 * free name inside getDestPath, renames it there and calls the subclass's onDownloadSuccess; a
 * failed check is retried once. The counters total and downloaded feed updateDownloadProgress,
 * which copies them into the shared WifiStatus and job state.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class FileReceiver extends P2pReceiver {
	private static final Logger LOGGER = 
			LoggerFactory.getLogger();
	
	/**
	 * Maps each remote key to its expected MD5 hex string; after onQuerried it holds only the
	 * items still to download.
	 */
	Map<String, String> fileMd5Map = new HashMap<String, String>();
	int total = 0;
	int downloaded = 0;
	/**
	 * Counts retries of the current failing item; it is reset on any success and after the single
	 * allowed retry.
	 */
	int downloadErrorRetry = 0;
	
	public FileReceiver(P2pClientHandler handler, WifiStatus status, Handler mainHandler) {
		super(handler, status, mainHandler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onQuerried(List<Object> querriedList) {
		if (querriedList != null) {
			total = querriedList.size();
			for (Object item : querriedList) {
				// Only String-to-String entries enter the map; other items still count in total
				// and so end up counted as already downloaded.
				if (item instanceof Map.Entry<?, ?>) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
					if (entry.getKey() instanceof String 
							&& entry.getValue() instanceof String) {
						String fileName = (String) entry.getKey();
						String fileHash = (String) entry.getValue();
						fileMd5Map.put(fileName, fileHash);
					}
				}
			}
			File dir = new File(getDestPath());
			if (!dir.isDirectory()) {
				if (!dir.mkdirs()) {
					handler.skip();
					return;
				}
			}
			// A local file counts as done when its name matches the remote key's file name and its
			// MD5 equals the expected hash, ignoring case.
			for (File f : dir.listFiles()) {
				if (f.isFile()) {
					Iterator<Map.Entry<String, String>> iter = fileMd5Map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						if (FileUtils.compareFileName(f.getName(), 
								FileUtils.getFileName(entry.getKey()))) {
							String fileHash = HashUtils.toHexString(HashUtils.getMd5Hash(f));
							if (fileHash.equalsIgnoreCase(entry.getValue())) {
								iter.remove();
							}
						}
					}
				}
			}
			// For example, 5 entries with 2 already present leave 3 in the map, so downloaded = 2.
			// Duplicate keys collapse into one map entry and are counted as done too.
			downloaded = querriedList.size() - fileMd5Map.size();
			super.pushImportRequest(downloaded);
			
			Iterator<Map.Entry<String, String>> iter = fileMd5Map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				super.pushDownloadRequest(entry.getKey());
			}
		}
		updateDownloadProgress();
	}
	
	
	protected void updateDownloadProgress() {
		super.status.stage = WifiStatus.STAGE_TRANSFER;
		super.status.processed = downloaded;
		super.status.total = total;
		super.status.successCount.put(getStatusDataType(), downloaded);
		P2PJobState jobState = super.status.jobStates.get(getStatusDataType());
		jobState.setProcessed(downloaded);
		// The comparison uses the job state's own total, not this class's total field.
		if (downloaded < jobState.getTotal()) {
			jobState.setState(P2PJobState.STATE_TRANSFERRING);
		} else {
			jobState.setState(P2PJobState.STATE_SUCCESS);
		}
	}

	@Override
	public void onDownloaded(String remotePath, File file) {
		// A null file is counted as done without any hash check.
		if (file != null) {
			String fileHash = HashUtils.toHexString(HashUtils.getMd5Hash(file));
			if (fileMd5Map.containsKey(remotePath) 
					&& fileHash.equalsIgnoreCase(fileMd5Map.get(remotePath))) {
				downloadErrorRetry = 0;
				downloaded++;
				String fileName = FileUtils.getFileName(remotePath);
				String destFileName = getDestPath() + File.separator + fileName;
				File destFile = new File(destFileName);
				// Adds increasing suffixes through FileUtils.increaseFileName until the name is
				// free, so an earlier file is never overwritten.
				while (destFile.exists()) {
					LOGGER.debug("duplicated file name");
					destFileName = FileUtils.increaseFileName(destFileName);
					destFile = new File(destFileName);
				}
				// When its name would place it outside the destination folder, the file is deleted
				// but still counted as downloaded.
				if (!isInsideDir(new File(getDestPath()), destFile)) {
					LOGGER.warn("file name outside of destination folder");
					file.delete();
					updateDownloadProgress();
					return;
				}
				file.renameTo(destFile);
				updateDownloadProgress();
				onDownloadSuccess(destFile);
			} else {
				onDownloadError();
			}
		} else {
			downloaded++;
			updateDownloadProgress();
		}
	}
	
	private static boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			// Canonical paths resolve ".." parts and links first. The trailing separator keeps a
			// sibling such as "/data/apps2/x" from matching the base "/data/apps".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void onDownloadError() {
		LOGGER.warn("download error occours");
		// The first failure re-requests the last item once; a second failure resets the counter
		// and moves on, leaving that item uncounted.
		if (downloadErrorRetry < 1) {
			handler.retryLastRequest();
			downloadErrorRetry++;
		} else {
			downloadErrorRetry = 0;
		}
	}

	/**
	 * Must return a path without a trailing separator, because onDownloaded appends File.separator
	 * to it.
	 */
	protected abstract String getDestPath();
	protected abstract void onDownloadSuccess(File file);
	
	@Override
	public void onImportUpdated() {}

	@Override
	public void updateTransferQuerryListProgress(int percent) {}
	
	@Override
	public void updateDownloadProgress(int percent) {}
	
}
