/*
 * Restores records of a kind supplied by subclasses from a cloud backup folder by chaining steps.
 * afterStepDone reads the finished step's id, stores what it returned and queues the next step.
 * The chain runs: local query, cloud folder setup, folder lock, file listing, index download,
 * index comparison, cluster downloads and batched inserts, with progress rising from 5 to 100.
 * Shared fields carry data between stages, such as the folder id, the lock key, the name maps and
 * the download list. After the lock is taken, the paths that finish the job call exitQuickly, so
 * the release step's result marks success or failure.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.IndexEntry;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.DummyStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.GetDownloadIndexList;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.GetRemoteFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.InsertIndexableStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.ListCloudFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.LockCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.ReleaseCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.StringComparator;
import com.cn21.sdk.ecloud.netapi.bean.File;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class RestoreIndexing extends AbstractJob {
	
	/**
	 * Step ids are set on each queued step and switched on in afterStepDone to tell which stage
	 * just finished; they only need to be distinct.
	 */
	private static final int ID_GET_CLOUD_FOLDER = 0;
	private static final int ID_LOCK_CLOUD_FOLDER = 1;
	private static final int ID_LIST_CLOUD_FILES = 2;
	private static final int ID_RELEASE_CLOUD_FOLDER = 3;
	private static final int ID_GET_INDEX_FILE = 4;
	private static final int ID_COMPARE_INDEX_LIST = 5;
	private static final int ID_DOWNLOAD_CLUSTERS = 6;
	private static final int ID_INSERT_INDEXABLES = 7;
	private static final int ID_DUMMY = 8;
	
	/**
	 * This outcome is carried to the release step: exitQuickly sets it, and the
	 * ID_RELEASE_CLOUD_FOLDER branch reads it to mark the job successful or failed.
	 */
	boolean soFarSoGood = true;
	long folderId;
	/**
	 * Token returned by the lock step and handed to the release step; if locking fails it stays
	 * null and no release is queued.
	 */
	String lockKey;
	/**
	 * Filled from the cloud folder listing and keyed by file name; each GetRemoteFileStep gets its
	 * md5 and id from here, and a cache file whose name is absent from nameIdMap is deleted.
	 */
	final HashMap<String, String> nameMd5Map = new HashMap<String, String>();
    final HashMap<String, Long> nameIdMap = new HashMap<String, Long>();
	/**
	 * Entries parsed from the downloaded index file, ordered by StringComparator and compared with
	 * localList to find the records to fetch.
	 */
	TreeMap<String, IndexEntry> cloudList;
	TreeMap<String, Indexable> localList;
    /**
     * Record positions are removed from each list as clusters are processed, so these lists shrink
     * during the job.
     */
    HashMap<String, ArrayList<Integer>> downloadList;  // key为fileName，value为记录ID列表
	/**
	 * downloadCount is the sum of all record lists, downloaded counts positions consumed, and
	 * inserted sums the success counts reported by insert steps.
	 */
	private int downloadCount = 0;
	private int downloaded = 0;
	private int inserted = 0;
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	public RestoreIndexing(String jobName){
		super(jobName);
	}
	
	/**
	 * 快速释放文件锁并结束任务。
	 * @param status 任务最终是否成功。
	 */
	private void exitQuickly(boolean status) {
		// Drops every pending step and leaves only the lock release, so whichever stage calls
		// this, the job ends with a single release whose handler reads soFarSoGood.
		soFarSoGood = status;
		incompletedSteps.clear();
		Step releaseCloudFolder = new ReleaseCloudFolderStep(folderId, lockKey);
		releaseCloudFolder.setId(ID_RELEASE_CLOUD_FOLDER);
		incompletedSteps.add(releaseCloudFolder);
	}

	@Override
	protected void afterStepDone(StepResult result) {
		switch (currentStep.getId()) {
		case ID_COMPARE_INDEX_LIST:
			if (result.isSuccess()) {
				jobStatus.setProgress(30d);
				String downloadPath = getMyCachPath();
				downloadList = (HashMap<String, ArrayList<Integer>>) result.getData(GetDownloadIndexList.DATA_DOWNLOAD_LIST);
				Iterator<String> keys = downloadList.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					// An empty list adds 0 and is then removed, so lookups by file name only find
					// clusters with work; e.g. {c1:[0,2,5], c2:[]} gives downloadCount 3 and keeps
					// only c1.
					downloadCount += downloadList.get(key).size();
					if (downloadList.get(key).isEmpty()) {
						keys.remove();
						continue;
					}
					
					String md5 = nameMd5Map.get(key);
					Long id = nameIdMap.get(key);
					// A cluster is fetched only if the listing gave it an md5 and its name
					// resolves inside the cache folder; downloads go to the head of the queue.
					if (md5 != null && isWithinFolder(downloadPath, key)) {
						Step getFile = new GetRemoteFileStep(key, id, md5, true, downloadPath);
						getFile.setId(ID_DOWNLOAD_CLUSTERS);
						incompletedSteps.addFirst(getFile);
					}
				}
				jobStatus.setNeedDownloadCount(downloadCount);
				jobStatus.setMessage("正在恢复" + jobName + "（"+ downloaded + "/" + downloadCount + "）");

				// If there is nothing to fetch, or no step is left to run, the job ends as a
				// success through the release step.
				if (downloadList.isEmpty() || incompletedSteps.isEmpty()) {
					exitQuickly(true);
				}
			} else {
				exitQuickly(false);
			}
			break;
		case ID_DOWNLOAD_CLUSTERS:
			if (result.isSuccess()) {
				jobStatus.setProgress(35d);
				java.io.File subIndex = (java.io.File) result.getData("returned_file");
				try {
					ArrayList<Indexable> temp = buildCloudIndexablesFromFile(subIndex);
					// The downloaded file's name is the key into downloadList, so it must match
					// the cloud name used at comparison time.
					ArrayList<Integer> ids = downloadList.get(subIndex.getName());
					ArrayList<Indexable> needInsert = new ArrayList<Indexable>();
					// Each id is a position in the parsed cluster; a position past its end is
					// counted as downloaded but skipped. Records are grouped into insert steps of
					// getInsertBatchSize; e.g. ids [0,2,5], four parsed records and batch size 2
					// give one step with records 0 and 2, then a final step once id 5 is consumed.
					while (ids != null && !ids.isEmpty()) {
						int index = ids.remove(0);
						downloaded++;
						if (index < temp.size()) {
							needInsert.add(temp.get(index));
						}
						if (ids.isEmpty() || needInsert.size() >= getInsertBatchSize()) {
							Step insertEntry = new InsertIndexableStep(needInsert, getAthority());
							insertEntry.setId(ID_INSERT_INDEXABLES);
							incompletedSteps.add(insertEntry);
							needInsert = new ArrayList<Indexable>();
						}
						jobStatus.setMessage("正在恢复" + jobName + "（"+ downloaded + "/" + downloadCount + "）");
					}
				}catch (Exception e) {
					// A parse failure is logged. The job continues with the remaining steps, or ends
					// through the lock release if none are left.
					LOGGER.error(e);
					if (incompletedSteps.isEmpty()) {
						exitQuickly(true);
					}
				}
			} else {
				// A failed cluster download is skipped; only when nothing else is pending does the
				// job end, still as a success.
				if (incompletedSteps.isEmpty()) {
					exitQuickly(true);
				}
			}
			break;
		case ID_INSERT_INDEXABLES:
			if (result.isSuccess()) {
				jobStatus.setProgress(40d);
				// With 200 records needed and 50 inserted so far, progress becomes 40 + 60*50/200
				// = 55.
				inserted += (Integer)result.getData("success_count");
				jobStatus.setDownloadSuccessCount(inserted);
				jobStatus.setMessage("正在写入数据 （"+ inserted+ "/" + jobStatus.getNeedDownloadCount() +"）");
				if(jobStatus.getNeedDownloadCount() > 0) {
					// 全进度一百，插入数据定义为40%~100%；
					jobStatus.setProgress(40 + (60d*inserted)/jobStatus.getNeedDownloadCount());
				}
			}
			// This runs whether or not the insert succeeded: once the queue drains, the inserted
			// records join the local count and the lock is released.
			if (incompletedSteps.isEmpty()) {
				jobStatus.setLocalCount(jobStatus.getLocalCount()+inserted);
				exitQuickly(true);
			}
			break;
		case ID_RELEASE_CLOUD_FOLDER:
			if (result.isSuccess()) {
				// Only a successful release marks the job. The report action is picked by matching
				// the cloud folder name, and the calendar action is used when no name matches.
				if(soFarSoGood){
					jobStatus.markSuccess();
					SubEvent.Action action = SubEvent.Action.RestoreCalendar;
					if(getMyCloudFolderName().equals("日程日历")){
						action = SubEvent.Action.RestoreCalendar;
					}else if(getMyCloudFolderName().equals("通话记录")){
						action = SubEvent.Action.RestoreCalllog;
					}else if(getMyCloudFolderName().equals("短信")){
						action = SubEvent.Action.RestoreSms;
					}
					ReportHelper.reportAction(action, inserted);
				}else	{
					jobStatus.markFailure();
				}
				incompletedSteps.clear();
			}
			break;
		case ID_GET_CLOUD_FOLDER:
			if (result.isSuccess()) {
				jobStatus.setProgress(10d);
				// folderId is reused by the lock step, the listing step and the final release.
				folderId = (Long) result.getData("createdFolderId");
				Step lockCloudFolder = new LockCloudFolderStep(folderId, false);	//后台任务不抢文件锁
				lockCloudFolder.setId(ID_LOCK_CLOUD_FOLDER);
				incompletedSteps.add(lockCloudFolder);
			}else{
				soFarSoGood = false;
				incompletedSteps.clear();
				jobStatus.markFailure();
			}
			break;
		case ID_LOCK_CLOUD_FOLDER:
			if (result.isSuccess()) {
				jobStatus.setProgress(15d);
				lockKey = (String) result.getData("token_key");
				Step listCloudFile = new ListCloudFileStep(folderId);
				listCloudFile.setId(ID_LIST_CLOUD_FILES);
				incompletedSteps.add(listCloudFile);
			}else{
				incompletedSteps.clear();		//断言：锁定失败了就不会有解锁Step，所以这里清空了
				soFarSoGood = false;
				incompletedSteps.clear();
				jobStatus.markFailure();
			}
			break;
		case ID_LIST_CLOUD_FILES:
			if (result.isSuccess()) {
				jobStatus.setProgress(20d);
				@SuppressWarnings("unchecked")
				ArrayList<File> files = (ArrayList<File>) result.getData("remote_file_List");
				// Later name lookups depend on these maps; if a name repeats, the last listed file
				// wins.
				for (File temp : files) {
					nameMd5Map.put(temp.name, temp.md5);
					nameIdMap.put(temp.name, temp.id);
				}
				// 删除本地多余的文件
				java.io.File my = new java.io.File(getMyCachPath());
				if (my.isDirectory()) {
					java.io.File[] children = my.listFiles();
					if (children != null) {
						for (java.io.File temp : children) {
							if (nameIdMap.get(temp.getName()) == null) {
								temp.delete();
							}
						}
					}
				}
				
				// Without an index file there is nothing to restore, so the job ends as a success.
				Long indexId = nameIdMap.get("index");
				String indexMd5 = nameMd5Map.get("index");

				if (indexId != null) {
					Step getIndex = new GetRemoteFileStep("index", indexId, indexMd5, true, getMyCachPath());	//Restore的都启用加密
					getIndex.setId(ID_GET_INDEX_FILE);
					incompletedSteps.add(getIndex);
				} else {
					exitQuickly(true);
				}
			}else{
				exitQuickly(false);
			}
			break;
		case ID_GET_INDEX_FILE:
			if (result.isSuccess()) {	
				jobStatus.setProgress(25d);
				java.io.File cloudIndex = (java.io.File) result.getData("returned_file");
				// 读取下载下来的云端索引文件
				BufferedReader reader = null;
				try {
					cloudList = new TreeMap<String, IndexEntry>(new StringComparator());
					reader = new BufferedReader(new FileReader(cloudIndex));
					String line = reader.readLine();
					IndexEntry entry;
					// Each line is split on commas: the first field is the key, and a second field
					// equal to 1 marks the entry deleted, e.g. k,1 yields a deleted entry with key
					// k. A repeated key replaces the earlier entry.
					while (line != null) {
						String[] temp = line.split(",");
						boolean deleted = false;
						if (temp[1] != null) {
							deleted = "1".equals(temp[1]);
						}
						entry = new IndexEntry(temp[0], deleted);
						
						cloudList.put(entry.key, entry);
						line = reader.readLine();
					}
					// The remote count includes entries flagged as deleted.
					jobStatus.setRemoteCount(cloudList.size());
				} catch (Exception e) {
					exitQuickly(false);
					LOGGER.error(e);
				}finally{
					if(reader != null){
						try {
							reader.close();
						} catch (IOException e) {
							LOGGER.error(e);
						}
					}
				}
				// 比较云端与本地索引，得出需要下载的记录
				Step compareIndex = new GetDownloadIndexList(cloudList, localList, getMyCachPath());
				compareIndex.setId(ID_COMPARE_INDEX_LIST);
				incompletedSteps.add(compareIndex);
			}else{
				exitQuickly(false);
			}
			break;
		case ID_DUMMY:
				// The dummy step lets this first stage run inside afterStepDone: local records are
				// read before any cloud work, then the step for the per-phone backup folder is
				// queued.
				jobStatus.setProgress(5d);
				//查询本地数据
				localList = queryLocalList();
				
				jobStatus.setLocalCount(localList.size());
				// 创建云端文件夹，断言：手机备份文件夹肯定存在，所以这里只用构建直接文件夹 
				String path = "我的应用/手机备份/备份/" + getPhoneName();
				Step createCloudFolder = new CreateCloudFolderStep(-11L, path, getMyCloudFolderName());
				createCloudFolder.setId(ID_GET_CLOUD_FOLDER);
				incompletedSteps.add(createCloudFolder);
				jobStatus.setMessage("读取云端数据...");
			break;
		}
	}

	/**
	 * Both paths are resolved canonically, and the target must start with the base plus a
	 * separator. Example: folder /c with name ../x resolves to /x and is rejected, while name a
	 * gives /c/a and passes; an IOException also counts as outside.
	 */
	private static boolean isWithinFolder(String folder, String name) {
		try {
			String base = new java.io.File(folder).getCanonicalPath();
			String target = new java.io.File(folder + java.io.File.separator + name).getCanonicalPath();
			return target.startsWith(base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Cloud folder name for this record kind; it is also compared with fixed names to pick the
	 * report action.
	 */
	protected abstract String getMyCloudFolderName();

	/**
	 * Local directory for the downloaded index and cluster files; it is created in prepareNewJob
	 * and pruned after listing.
	 */
	protected abstract String getMyCachPath();

	/**
	 * Parses one downloaded cluster into records whose list positions match the ids held in
	 * downloadList.
	 */
	protected abstract ArrayList<Indexable> buildCloudIndexablesFromFile(java.io.File subIndex) throws Exception;

	/**
	 * Passed to every insert step along with its records.
	 */
	protected abstract String getAthority();

	/**
	 * Upper size of each insert batch; a value of 1 gives one step per record.
	 */
	protected abstract int getInsertBatchSize();

	/**
	 * Local records keyed for comparison with the cloud index; the map's size becomes the initial
	 * local count.
	 */
	protected abstract TreeMap<String, Indexable> queryLocalList();

	/**
	 * Last segment of the cloud path under which the backup folder is set up.
	 */
	protected abstract String getPhoneName();

	/**
	 * The chain starts only if the cache directory exists or can be created; otherwise no step is
	 * queued.
	 */
	@Override
	protected void prepareNewJob() {
		// 检查数据路径存在性
		java.io.File mine = new java.io.File(getMyCachPath());
		if(mine.isDirectory() || mine.mkdirs()){
			DummyStep dummy = new DummyStep();
			dummy.setId(ID_DUMMY);
			incompletedSteps.add(dummy);
		}
		
	}
}
