/*
 * Runs a multi-step backup in which each finished step's result comes to afterStepDone, which
 * stores data from it and queues the next steps on incompletedSteps. The main path creates the
 * cloud folder, locks it, lists its files, downloads and parses the index, compares the cloud
 * entries with the local records, then rewrites changed cluster files in the cache folder and
 * uploads them, with the index uploaded after the clusters. When the index or clusters fail
 * validation, overrideCloud merges every remote cluster into the local records, schedules deletes
 * of the remote files and reruns the comparison. After the lock succeeds, every exit goes through
 * exitQuickly, which queues the folder release, and the release result marks the job from
 * soFarSoGood. Subclasses supply the folder name, cache path, local records and cluster file
 * format.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.IndexEntry;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DeleteFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.GetRemoteFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.GetUploadIndexList;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.ListCloudFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.LockCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.OverrideCloudFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.ReleaseCloudFolderStep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * Backs up indexed data as cluster files plus an index file in a locked cloud folder.
 */
public abstract class BackupIndexing extends AbstractJob {
	private static final Logger LOGGER=LoggerFactory.getLogger();

	/**
	 * Step ids; afterStepDone switches on currentStep.getId() to decide how to read each result
	 * and what to queue next.
	 */
	final public static int ID_GET_CLOUD_FOLDER=0;
	final public static int ID_LOCK_CLOUD_FOLDER=1;
	final public static int ID_LIST_CLOUD_FILES=2;
	final public static int ID_GET_INDEX_FILE=3;
	final public static int ID_RELEASE_CLOUD_FOLDER=4;
	final public static int ID_COMPARE_INDEX_LIST=5;
	final public static int ID_DOWNLOAD_CLUSTERS=6;
	final public static int ID_UPDATE_FILES=7;
	final public static int ID_UPDATE_INDEX_FILES=8;
	final public static int ID_REPAIR_GET_CLUSTER=9;
	final public static int ID_REPAIR_DEL_CLUSTER=10;
	final public static int ID_DELETE_EXTRA_CLUSTER=11;
	
	/**
	 * Set from the create-folder result and used by the lock, list, upload and release steps.
	 */
	long folderId;
	/**
	 * Token from the lock step, handed back by the release step that exitQuickly queues.
	 */
	String lockKey;
	/**
	 * Cluster file name to the keys still to upload, each with the list position where it is
	 * inserted into a downloaded cluster; set by the compare step and reset to null by
	 * overrideCloud.
	 */
	HashMap<String, TreeMap<String,Integer>> uploadList;
	int remoteCount=0;
	/**
	 * uploadCount is the total number of pending keys across all clusters; uploaded adds each
	 * cluster's count as its upload finishes.
	 */
	int uploadCount=0;
	int uploaded=0;
	int localCount=0;
	int failed=0;
	
	/**
	 * Remote file name to md5, id and creation time, filled from the folder listing; a name
	 * missing from nameIdMap is treated as not present on the cloud.
	 */
	final HashMap<String,String> nameMd5Map=new HashMap<String,String>();
	final HashMap<String,Long> nameIdMap=new HashMap<String, Long>();
	final HashMap<String,Long> nameDateMap=new HashMap<String, Long>();
	ArrayList<File> filesToUpload=new ArrayList<File>();
	/**
	 * Entries written into each cluster file, so a finished upload of that file can add its count
	 * to uploaded.
	 */
	final HashMap<String, Integer> uploadNumbers=new HashMap<String, Integer>();
	/**
	 * Entries parsed from the remote index, keyed by IndexEntry.key.
	 */
	final TreeMap<String,IndexEntry> cloudList=new TreeMap<String, IndexEntry>();
	/**
	 * Local records from queryLocalList, keyed by record key; cluster rewrites look records up
	 * here by key.
	 */
	final TreeMap<String,Indexable> localList=new TreeMap<String, Indexable>();
	final ArrayList<File> downloadedFiles=new ArrayList<File>();
	private boolean soFarSoGood=true; //whether the job is reported as successful when the folder is released
	
	/**
	 * When true, the job ends successfully once the local and remote counts are set, without
	 * uploading anything.
	 */
	boolean mOnlyGetCount;
	
	public BackupIndexing(String id, boolean onlyGetCount){
		super(id);
		mOnlyGetCount=onlyGetCount;
	}

	protected abstract String getMyCloudFolderName();
	protected abstract String getMyCachPath();
	protected abstract int getClusterSize();
	protected abstract TreeMap<String, Indexable> queryLocalList();
	
	protected abstract ArrayList<Indexable> buildCloudIndexablesFromFile(File returnedFile) throws Exception;
	protected abstract void writeIndexables(ArrayList<Indexable> cloudIndexables,
			OutputStream outputStream) throws Exception;

	/**
	 * Copies each step's message to the status, then branches on the step id to read its data,
	 * advance progress and queue follow-up steps. Steps added with addFirst go to the head of
	 * incompletedSteps, ahead of those added with add.
	 */
	@Override
	protected void afterStepDone(StepResult result) {
		jobStatus.setLocalMessage(result.getMessage());
		switch(currentStep.getId()){
		case ID_GET_CLOUD_FOLDER: 
			if(result.isSuccess()){				
				folderId=(Long) result.getData("createdFolderId");
				LOGGER.debug("Success! Folder Id is: "+folderId);
				jobStatus.setProgress(10);
				LockCloudFolderStep lockCloudFolderStep=new LockCloudFolderStep(folderId, false);
				lockCloudFolderStep.setId(ID_LOCK_CLOUD_FOLDER);
				incompletedSteps.add(lockCloudFolderStep);
				jobStatus.setMessage("读取本地"+jobName+"...");
			}else{
				// The folder is not locked yet, so the job fails directly without queuing a
				// release step.
				soFarSoGood=false;
				incompletedSteps.clear();
				jobStatus.markFailure();
			}
			break;
		case ID_LOCK_CLOUD_FOLDER:
			LOGGER.debug("Locking folder:");
			if(result.isSuccess()){
				lockKey=(String) result.getData("token_key");
				jobStatus.setProgress(15);
				ListCloudFileStep listCloudFileStep=
						new ListCloudFileStep(folderId);
				listCloudFileStep.setId(ID_LIST_CLOUD_FILES);
				incompletedSteps.add(listCloudFileStep);
			}else{
				// The lock failed, so nothing needs releasing and the job fails directly.
				incompletedSteps.clear();
				soFarSoGood=false;
				incompletedSteps.clear();
				jobStatus.markFailure();
			}
			break;
		case ID_LIST_CLOUD_FILES:{
			// A file whose creation date cannot be parsed throws before any put, so it is absent
			// from all three maps and treated as not on the cloud.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if(result.isSuccess()){
				jobStatus.setProgress(20);
				@SuppressWarnings("unchecked")
				ArrayList<com.cn21.sdk.ecloud.netapi.bean.File> list=(ArrayList<com.cn21.sdk.ecloud.netapi.bean.File>) result.getData("remote_file_List");
				for (com.cn21.sdk.ecloud.netapi.bean.File file : list) {
					try{
						long date=sdf.parse(file.createDate).getTime();
						nameMd5Map.put(file.name, file.md5);
						nameIdMap.put(file.name, file.id);
						nameDateMap.put(file.name, date);
					}catch(Exception e){
						LOGGER.error(e);
					}
				}
				// Deletes cached files whose names are not in the remote listing, so stale copies
				// cannot be mistaken for current clusters.
				File localCachFolder=new File(getMyCachPath());
				if(localCachFolder.isDirectory())
				{
					File[] toBeDeletedFiles=localCachFolder.listFiles();
					if(toBeDeletedFiles!=null) 
					{
						for(File toBeDeletedFile:toBeDeletedFiles)
						{
							if(nameIdMap.get(toBeDeletedFile.getName())==null){		
								toBeDeletedFile.delete();
							}
						}
					}
				}
				Long indexFileId=nameIdMap.get("index");
				String indexFileMd5=nameMd5Map.get("index");
				LOGGER.debug("Validating index file");
				// validateIndexFile judges from the name-to-date map alone; on failure the index
				// is never read and overrideCloud rebuilds the folder from its clusters.
				if(IndexingUtils.validateIndexFile(nameDateMap))
				{
					LOGGER.debug("Success!");
					GetRemoteFileStep getIndexFileStep=new GetRemoteFileStep("index", indexFileId, indexFileMd5, true,getMyCachPath());
					getIndexFileStep.setId(ID_GET_INDEX_FILE);
					incompletedSteps.add(getIndexFileStep);
				}
				else //index file is incorrect, break up everything.
				{
					LOGGER.debug("Failed!");
					overrideCloud();
				}
			}else{
				// Listing failed after the lock, so exitQuickly releases the folder and the job
				// fails.
				exitQuickly(false);
			}
		}
		break;
		case ID_GET_INDEX_FILE:
			jobStatus.setMessage("准备备份...");
			if(result.isSuccess()){
				jobStatus.setProgress(25);
				File indexFile=(File) result.getData("returned_file");
				BufferedReader reader=null;
				try {
					 reader=new BufferedReader(new FileReader(indexFile));
					String line=reader.readLine();
					// Each line is comma separated: field 0 builds the entry and field 1 equal to
					// "1" marks a directory, so "x,1" is a directory and "x,0" is not. A line
					// without a comma throws an ArrayIndexOutOfBoundsException, which ends the job
					// as failed.
					while(line!=null){
						String[] davArray=line.split(",");
						boolean isDir=(davArray[1]!=null&&"1".equals(davArray[1]))?true:false;
						IndexEntry indexEntry=new IndexEntry(
								davArray[0], isDir);
						cloudList.put(indexEntry.key, indexEntry);
						line=reader.readLine();
					}
					reader.close();
					// Local records are loaded only after the whole index has parsed.
					localList.putAll(queryLocalList());
				} catch (Exception e) {
					if(reader!=null)
					{
						try{
							reader.close();
						}catch(IOException ex){
							LOGGER.error(ex);
						}
					}
					exitQuickly(false);
					LOGGER.error(e);
					break;
				}
				
				jobStatus.setRemoteCount(cloudList.size());
				jobStatus.setLocalCount(localList.size());
				
				// Count-only mode stops here, after both counts have been published.
				if (mOnlyGetCount) {
					exitQuickly(true);
					break;
				}
				
				// validateClusterFile checks the index against the listed names and collects extra
				// remote cluster names; each extra one with a known id gets a delete step at the
				// head of the queue.
				final Set<String> extraClusterFilenames = new HashSet<String>();
				if(IndexingUtils.validateClusterFile(cloudList, nameIdMap.keySet(),
						extraClusterFilenames))
				{
					Iterator<String> extraClusterFilenameIt=extraClusterFilenames.iterator();
					while(extraClusterFilenameIt.hasNext()){
						String toBeDelId=extraClusterFilenameIt.next();
						Long fId=nameIdMap.get(toBeDelId);
						if(fId!=null){
							DeleteFileFromCloudStep step=new DeleteFileFromCloudStep(fId);
							step.setId(ID_DELETE_EXTRA_CLUSTER);
							incompletedSteps.addFirst(step);
						}
					}
					
					GetUploadIndexList getUploadIndexList=new GetUploadIndexList(cloudList,localList,getMyCachPath());
					getUploadIndexList.setId(ID_COMPARE_INDEX_LIST);
					incompletedSteps.add(getUploadIndexList);
				}
				else{
					// Clusters do not match the index, so the folder is rebuilt instead of
					// compared.
					overrideCloud();
				}
			}else{
				exitQuickly(false);
			}
			break;
		case ID_COMPARE_INDEX_LIST:
			if(result.isSuccess()){
				jobStatus.setProgress(30);
				@SuppressWarnings("unchecked")
				final HashMap<String, TreeMap<String,Integer>> uploadIndexList
						=(HashMap<String, TreeMap<String,Integer>>) result.getData(GetUploadIndexList.DATA_UPLOAD_LIST);
				uploadList=uploadIndexList;
				// Empty key maps are removed so they get no file and add nothing to uploadCount. A
				// cluster with a known remote md5 is downloaded first so new entries can be merged
				// into it; otherwise a new cluster file is written from local records and queued
				// for upload.
				Iterator<String> fullNameIt = uploadList.keySet().iterator();
				while(fullNameIt.hasNext()){
					String fullname=fullNameIt.next();
					TreeMap<String, Integer> keyList = uploadList.get(fullname);
					if(keyList.isEmpty()){
						fullNameIt.remove();
						continue;
					}
					String remoteCloudMd5 = nameMd5Map.get(fullname);
					Long fid=nameIdMap.get(fullname);
					if(remoteCloudMd5!=null){
						GetRemoteFileStep getCurClusterStep=new GetRemoteFileStep(fullname, fid, remoteCloudMd5, true,getMyCachPath());
						getCurClusterStep.setId(ID_DOWNLOAD_CLUSTERS);
						incompletedSteps.addFirst(getCurClusterStep);
					}else{
						FileOutputStream fos=null;
						try{
							// New clusters are written into the cache under the cluster name,
							// which is also the name the upload step uses.
							String localClusterFilePath=getMyCachPath()+File.separator+fullname;
							File localClusterFile=new File(localClusterFilePath);
							fos=new FileOutputStream(localClusterFile);
							TreeMap<String, Integer> indexList = uploadList.get(fullname);
							if(indexList!=null) uploadNumbers.put(fullname, indexList.size());
							ArrayList<Indexable> cloudIndexables=new ArrayList<Indexable>();
							for (String key : indexList.keySet()) {
								Indexable index=localList.get(key);
								cloudIndexables.add(index);
							}
							writeIndexables(cloudIndexables, fos);
							fos.flush();
							fos.close();
							filesToUpload.add(localClusterFile);
							//add update files
							addUploadFileStep(localClusterFile,false);
						}catch(Exception e){
							LOGGER.error(e);
							exitQuickly(false);
							// Leaves the cluster loop; exitQuickly has set soFarSoGood to false,
							// so the count block below is skipped.
							break;
						}
					}
				}
				if(soFarSoGood){
					// An empty upload list means the cloud already holds everything, so the job
					// releases with success.
					if(uploadList.isEmpty()){
						exitQuickly(true);
						break;
					}else{
						// Sums the pending keys, e.g. clusters with 3 and 2 keys give uploadCount
						// 5.
						for(Map.Entry<String,TreeMap<String, Integer>> entry:uploadList.entrySet()){
							uploadCount+=entry.getValue().size();
						}
					}
					jobStatus.setNeedUploadCount(uploadCount);
					jobStatus.setMessage("正在提交 （0/"+uploadCount+"）");
				}
				
			}else{
				exitQuickly(false);
			}
			break;
		case ID_DOWNLOAD_CLUSTERS:
			if(result.isSuccess()){
				File localClusterFile=(File) result.getData("returned_file");
				FileOutputStream fos=null;
				try{
					// Merges pending local records into the downloaded cluster: keys are visited
					// in ascending order and each Integer is the list index used for insertion.
					// For example [A,B] with {k1 to 1} becomes [A, record k1, B]. The file is then
					// overwritten in the cache and queued for upload.
					ArrayList<Indexable> cloudIndexables=buildCloudIndexablesFromFile(localClusterFile);
					fos=new FileOutputStream(localClusterFile);
					TreeMap<String, Integer> indexList = uploadList.get(localClusterFile.getName());
					if(indexList!=null) uploadNumbers.put(localClusterFile.getName(), indexList.size());
					for (String key : indexList.keySet()) {
						Indexable index=localList.get(key);
						Integer idx=indexList.get(key);
						cloudIndexables.add(idx, index);
					}
					writeIndexables(cloudIndexables, fos);
					fos.flush();
					fos.close();
					filesToUpload.add(localClusterFile);
					//add update files
					addUploadFileStep(localClusterFile,false);
				}catch(Exception e){
					LOGGER.error(e);
					exitQuickly(false);
				}
				downloadedFiles.add(localClusterFile);
			}
			else{
				exitQuickly(false);
			}
			break;
		case ID_UPDATE_FILES:
			if(result.isSuccess()){
				jobStatus.setProgress(90);
				String fileName=(String) result.getData(OverrideCloudFileStep.DATA_UPLOAD_FILE_NAME);
				// Adds the count recorded when the cluster was written; with clusters of 3 and 2
				// the message goes 3/5 then 5/5.
				Integer number=uploadNumbers.get(fileName);
				if(number!=null){
					uploaded+=number;
				}
				jobStatus.setUploadSuccessCount(uploaded);
				jobStatus.setMessage("正在提交 （"+uploaded+"/"+uploadCount+"）");
				// An empty queue means no cluster step remains, so the index file in the cache is
				// queued as the last upload.
				if(incompletedSteps.isEmpty()){
					jobStatus.setMessage("正在提交 （"+uploadCount+"/"+uploadCount+"）");
					jobStatus.setRemoteCount(jobStatus.getRemoteCount()+uploaded);
					if(uploadList.size()>0){
						//all clusters are uploaded, now upload the index file
						File fileToUpdate=new File(getMyCachPath()+File.separator+"index");
						try{
							filesToUpload.add(fileToUpdate);
							//add update files
							addUploadFileStep(fileToUpdate,true);
						}catch(Exception e){
							LOGGER.error(e);
							exitQuickly(false);
							break;
						}
					}
				}
				
			}else{
				exitQuickly(false);
			}
			break;
		case ID_UPDATE_INDEX_FILES:
			if(result.isSuccess()){
				jobStatus.setProgress(95);
				// The index upload is the final data step, so the folder is released with success.
				exitQuickly(true);
				
			}else{
				exitQuickly(false);
			}
			break;
		case ID_REPAIR_GET_CLUSTER:
			// During repair each remote cluster is parsed and its records are added to localList
			// only where the key is missing, so local records take precedence while data held only
			// on the cloud is kept.
			if(result.isSuccess()){
				File localClusterFile=(File) result.getData("returned_file");
				try{
					ArrayList<Indexable> cloudIndexables=buildCloudIndexablesFromFile(localClusterFile);
					if(cloudIndexables!=null)
						remoteCount+=cloudIndexables.size();
					jobStatus.setRemoteCount(remoteCount);
					for (Indexable indexable : cloudIndexables) {
						if(!localList.containsKey(indexable.getKey()))
							localList.put(indexable.getKey(), indexable);
					}
				}catch(Exception e){
					LOGGER.error(e);
					exitQuickly(false);
				}
			}else{
				exitQuickly(false);
			}
			break;
		// Repair deletes are not checked; their results never change the job's outcome.
		case ID_REPAIR_DEL_CLUSTER:
			break;
		case ID_RELEASE_CLOUD_FOLDER:
			// The outcome comes from soFarSoGood as set before the release was queued; if the
			// release itself fails, no success or failure is marked here.
			if(result.isSuccess()){
				//throw out a report
				if(soFarSoGood){
					// The cloud folder name picks the report action; any name not matched keeps
					// BackupCalendar.
					SubEvent.Action action=SubEvent.Action.BackupCalendar;
					if(getMyCloudFolderName().equals("日程日历")){
						action=SubEvent.Action.BackupCalendar;
					}else if(getMyCloudFolderName().equals("通话记录")){
						action=SubEvent.Action.BackupCalllog;
					}else if(getMyCloudFolderName().equals("短信")){
						action=SubEvent.Action.BackupSms;
					}
					ReportHelper.reportAction(action, uploaded);
					jobStatus.markSuccess();
				}else{
					jobStatus.markFailure();
				}
				incompletedSteps.clear();
			}
			break;
		case ID_DELETE_EXTRA_CLUSTER:
		}
		
	}

	/**
	 * Stores the final outcome, drops every pending step and queues only the folder release, so
	 * the lock is given back on both success and failure.
	 */
	private void exitQuickly(boolean success){
		soFarSoGood=success;
		incompletedSteps.clear();
		ReleaseCloudFolderStep releaseStep=new ReleaseCloudFolderStep(folderId, lockKey);
		releaseStep.setId(ID_RELEASE_CLOUD_FOLDER);
		incompletedSteps.add(releaseStep);
	}
	
	/**
	 * Rebuilds the folder: resets collected state and reloads local records, then for each remote
	 * file except the index queues a download at the head, and for each remote file, index
	 * included, queues a delete at the tail, followed by the compare step. The compare step holds
	 * the same localList that the repair downloads add to. Clearing the name maps makes every
	 * cluster look absent, so the comparison writes fresh clusters and uploads create new files.
	 * In count-only mode the job just releases.
	 */
	private void overrideCloud(){
		LOGGER.debug("Recovering cloud folder");
		incompletedSteps.clear();
		cloudList.clear();
		localList.clear();
		uploadList=null;
		filesToUpload.clear();
		uploadNumbers.clear();
		remoteCount=0;
		localCount=0;
		localList.putAll(queryLocalList());
		localCount=localList.size();
		jobStatus.setLocalCount(localCount);
		
		if (mOnlyGetCount) {
			exitQuickly(true);
		} else {
			Iterator<String> keyIt=nameIdMap.keySet().iterator();
			while(keyIt.hasNext()){
				String fullName=keyIt.next();
				if(!fullName.equals("index")){
					//get extra file
					GetRemoteFileStep getRemoteStep=new GetRemoteFileStep(fullName,
							nameIdMap.get(fullName), nameMd5Map.get(fullName), true,getMyCachPath());
					getRemoteStep.setId(ID_REPAIR_GET_CLUSTER);
					incompletedSteps.addFirst(getRemoteStep);
				}
				DeleteFileFromCloudStep delStep=new DeleteFileFromCloudStep(nameIdMap.get(fullName));
				delStep.setId(ID_REPAIR_DEL_CLUSTER);
				incompletedSteps.add(delStep);
			}
			nameIdMap.clear();
			nameDateMap.clear();
			nameMd5Map.clear();
			GetUploadIndexList getUploadIndexList=new GetUploadIndexList(cloudList,localList,getMyCachPath());
			getUploadIndexList.setId(ID_COMPARE_INDEX_LIST);
			incompletedSteps.add(getUploadIndexList);
		}
	}
	/**
	 * Queues an upload into folderId: a name already listed remotely overwrites that file id (flag
	 * true), otherwise a new file is created with id 0. The index file gets its own step id so its
	 * completion ends the job.
	 */
	private void addUploadFileStep(File fileToUpdate,boolean isIndexFile) {
		OverrideCloudFileStep updateStep;
		Long fileId=nameIdMap.get(fileToUpdate.getName());
		if(fileId==null)
			updateStep=new OverrideCloudFileStep(folderId, 0l, fileToUpdate, false);
		else
			updateStep=new OverrideCloudFileStep(folderId, fileId, fileToUpdate, true);
		if(isIndexFile)
		{
			updateStep.setId(ID_UPDATE_INDEX_FILES);
		}
		else
		{
			updateStep.setId(ID_UPDATE_FILES);
		}
		incompletedSteps.add(updateStep);
	}

	/**
	 * Starts a run with only the create-folder step; if the cache folder neither exists nor can be
	 * created, no step is queued. The cloud path ends with the device name from Settings.
	 */
	@Override
	protected void prepareNewJob(){
		incompletedSteps.clear();
		File localCachFolder=new File(getMyCachPath());
		if(localCachFolder.isDirectory()||localCachFolder.mkdirs()){
			String fullCloudPath="我的应用/手机备份/备份/"+Settings.getCustomedDeviceNameSetting();
			CreateCloudFolderStep createCloudFolderStep=new CreateCloudFolderStep(-11L, fullCloudPath,getMyCloudFolderName());
			createCloudFolderStep.setId(ID_GET_CLOUD_FOLDER);
			incompletedSteps.add(createCloudFolderStep);
		}
	}

}
