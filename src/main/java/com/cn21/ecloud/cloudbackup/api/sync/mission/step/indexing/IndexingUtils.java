/*
 * Reads and writes the local cache used for indexed backup data: a plain-text index of "key,flag"
 * lines, JSON cluster files of Indexable records, and SMS JSON files. mapCachFolderPath picks a
 * cache folder for each data type. The validate methods check that folder against cloud MD5
 * values, head keys or file modification times, and clearCach empties it. Inside a folder the
 * index is the file named "index". Each other file is a cluster file named after the key of its
 * first record, and that record's index entry has isHead set to true.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.common.model.IndexEntry;
import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 索引创建类工具
 */
public class IndexingUtils {

	/**
	 * Reads the format that writeIndexEntriesToFile writes. The key is the text before the first
	 * comma, and isHead is true only when the second field is exactly "1", so "a,0" and "a,2" both
	 * give false.
	 */
	public static ArrayList<IndexEntry> buildIndexListFromFile(File indexFile) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(indexFile));
		ArrayList<IndexEntry> indexList = new ArrayList<IndexEntry>();
		String currentLine = "";
		while ((currentLine = reader.readLine()) != null) {
			String[] entry = currentLine.split(",");
			IndexEntry indexEntry = new IndexEntry();
			indexEntry.key = entry[0];
			if (entry[1] != null) {
				indexEntry.isHead = entry[1].equals("1");
			}
			indexList.add(indexEntry);
		}
		reader.close();
		return indexList;
	}

	/**
	 * Returns null rather than an empty list when the path is not a regular file. Otherwise the
	 * whole file is decoded as UTF-8, trimmed, and passed to Sms.json2Sms.
	 */
	public static ArrayList<Sms> buildSmsListFromFile(File plainFile)
			throws Exception {
		ArrayList<Sms> smsList = null;
		if (plainFile.isFile()) {
			// 创建Sms对象
			String content = readFileToString(plainFile);
			smsList = new ArrayList<Sms>(Sms.json2Sms(content));
		}
		return smsList;
	}

	/** 清空缓存目录的方法 */
	public static void clearCach(String folderPath) {
		// Removes only the direct entries of the folder and ignores each delete result; the folder
		// itself stays. A folder that cannot be listed gives a null array, and then nothing
		// happens.
		File folder = new File(folderPath);
		File[] itemList = folder.listFiles();
		if (itemList != null) {
			for (File item : itemList) {
				if (item.exists()) {
					item.delete();
				}
			}
		}
	}

	/** 获取某一个缓存目录下所有文件的md5和文件名 */
	public static HashMap<String, String> getCachList(String folderPath) {
		// Returns null when the folder cannot be listed and an empty map for an empty folder;
		// subfolders are skipped. Values are hex MD5 strings keyed by file name, the same form
		// that validateCach compares.
		File folder = new File(folderPath);
		File[] itemList = folder.listFiles();
		HashMap<String, String> md5Map = null;
		if (itemList != null) {
			md5Map = new HashMap<String, String>();
			for (File item : itemList) {
				if (item.isFile()) {
					md5Map.put(item.getName(), HashUtils.toHexString(HashUtils
							.getMd5Hash(item)));
				}
			}
		}
		return md5Map;
	}

	/**
	 * 改变聚类文件 往聚类文件里插入新的记录
	 *
	 */
	public static ArrayList<File> insertNewRecrodsToFile(String firstClusterId,
			TreeMap<String, IndexEntry> indexEntryList,
			TreeMap<String, Indexable> indexableList,
			TreeMap<String, Integer> newInsertIndexables,
			String clusterFilePath, ArrayList<Indexable> firstClusterFileList,
			int maxClusterFileLength) throws Exception {
		String cluster1Path = clusterFilePath + File.separator
				+ firstClusterId;
		// 返回值
		ArrayList<File> newClusterFilesList = new ArrayList<File>();
		// Keys come in the TreeMap's ascending order, and each add shifts later records right.
		// Each stored position must therefore be valid for the list as it stands after the earlier
		// inserts. Every new key also enters the index as a non-head entry.
		for (String newInsertKey : newInsertIndexables.keySet()) {
			Indexable newInsertItem = indexableList.get(newInsertKey);
			firstClusterFileList.add(newInsertIndexables.get(newInsertKey),
					newInsertItem);
			indexEntryList.put(newInsertKey, new IndexEntry(newInsertKey,
					false));
		}
		// 如果第一个聚类文件的记录已经超出了规定长度
		if (firstClusterFileList.size() > maxClusterFileLength) {
			// Only one split happens. For example, with a maximum of 10 and a list grown to 12,
			// halfLength is 5: the first file gets records 0–4 and the second gets records 5–11.
			// The second file can therefore still hold more than the maximum.
			int halfLength = maxClusterFileLength / 2;
			// 先处理第一个聚类
			File newCluster1File = new File(cluster1Path);
			FileOutputStream fos = new FileOutputStream(newCluster1File);
			writeIndexables(new ArrayList<Indexable>(firstClusterFileList
					.subList(0, halfLength)), fos);
			fos.flush();
			fos.close();
			newClusterFilesList.add(newCluster1File);
			// 然后开始处理第二个聚类文件
			Indexable cluster2Item = firstClusterFileList.get(halfLength);
			// The first record of the new file becomes a commit head, so its key, which is also
			// the new file's name, counts as a head in the index. Its key must already be in
			// indexEntryList, or get returns null.
			indexEntryList.get(cluster2Item.getKey()).isHead = true;
			String cluster2FileId = cluster2Item.getKey();
			File newCluster2File = new File(clusterFilePath + File.separator
					+ cluster2FileId);
			fos = new FileOutputStream(newCluster2File);
			writeIndexables(new ArrayList<Indexable>(firstClusterFileList
					.subList(halfLength, firstClusterFileList.size())), fos);
			fos.flush();
			fos.close();
			newClusterFilesList.add(newCluster2File);
		} else {
			// 向第一个聚类文件写入新的记录
			File newCluster1File = new File(cluster1Path);
			FileOutputStream fos = new FileOutputStream(newCluster1File);
			writeIndexables(firstClusterFileList, fos);
			fos.flush();
			fos.close();
			newClusterFilesList.add(newCluster1File);
		}
		return newClusterFilesList;
	}

	/**
	 * The default branch maps any value other than sms, call and calendar to the SMS cache path.
	 */
	public static String mapCachFolderPath(IndexingConstants.IndexingType listType) {
		String folderPath = "";
		switch (listType) {
		case sms:
			folderPath = IndexingConstants.CACHE_PATH_SMS;
			break;
		case call:
			folderPath = IndexingConstants.CACHE_PATH_CALL;
			break;
		case calendar:
			folderPath = IndexingConstants.CACHE_PATH_CALENDAR;
			break;
		default:
			folderPath = IndexingConstants.CACHE_PATH_SMS;
			break;
		}
		return folderPath;
	}

	/**
	 * 读取一个文件到String
	 * */
	public static String readFileToString(File readFile) throws Exception {
		// Grows the result array by one copy per read of at most 1024 bytes. For a 2500-byte file,
		// reads of 1024, 1024 and 452 bytes give arrays of 1024, 2048 and 2500 bytes. Decoding
		// happens once at the end, so UTF-8 characters split across reads stay intact. An empty
		// file yields "".
		FileInputStream fis = new FileInputStream(readFile);
		String resultString = "";
		byte[] buffer = new byte[1024];
		int len = fis.read(buffer);
		int totalLength = 0;
		byte[] resultBuffer = null;
		while (len != -1) {
			// 每次从流中读取1024个字节
			byte[] temp = new byte[totalLength + len];
			// 如果缓存里有完整的内容则进行一次拷贝
			if (resultBuffer != null)
				System.arraycopy(resultBuffer, 0, temp, 0, totalLength);
			// 将新读到的内容拷贝到缓存的新地址
			System.arraycopy(buffer, 0, temp, totalLength, len);
			totalLength += len;
			resultBuffer = temp;
			len = fis.read(buffer);
		}
		fis.close();
		if (resultBuffer != null) {
			resultString = new String(resultBuffer, "utf-8");
		}
		return resultString.trim();
	}

	public static ArrayList<IndexEntry> readIndexListFromCach(String folderPath) throws Exception {
		// Looks for a file named "index" directly in the folder and returns null, not an empty
		// list, when it is absent.
		String indexFileLocation = folderPath + File.separator + "index";
		File indexFile = new File(indexFileLocation);
		ArrayList<IndexEntry> indexList = null;
		if (indexFile.isFile()) {
			indexList = buildIndexListFromFile(indexFile);
		}
		return indexList;
	}

	/**
	 * Counts local files whose MD5 matches the cloud entry of the same name. It is true only when
	 * that count equals the number of cloud entries, and false when the folder cannot be listed. A
	 * local file with no cloud entry is not counted.
	 */
	public static boolean validateCach(String cachPath,
			HashMap<String, String> cloudCach) {
		File localFolder = new File(cachPath);
		File[] itemList = localFolder.listFiles();
		boolean validate = false;
		if (itemList != null) {
			int matchCount = 0;
			for (File item : itemList) {
				if (item.isFile()
						&& cloudCach.get(item.getName()) != null
						&& cloudCach.get(item.getName())
								.equalsIgnoreCase(HashUtils.toHexString(HashUtils.getMd5Hash(item)))) {
					// 如果云端有的文件本地也有并且两个文件的md5校验一致
					matchCount++;
				}
			}
			// Example: if the cloud map holds a and b, local a matches and local b differs, the
			// count is 1 against a size of 2, so the result is false. An empty cloud map with a
			// listable folder gives 0 == 0, which is true.
			validate = (matchCount == cloudCach.size());
		}
		return validate;
	}

	/**
	 * 验证索引文件块自身是否正常<br>
	 * 1.是否所有的提交头指针都存在 2.所有的提交头指针是否都有起始标识位
	 * 
	 * @param indexEntryList
	 *            当前的索引结构
	 * @param headKeys
	 *            所有的提交头文件索引
	 * @param cachList
	 *            缓存文件列表
	 * @return 是否正常的标志
	 * */
	public static boolean validateClusterFile(
			TreeMap<String, IndexEntry> indexEntryList, Set<String> headKeys,
			Set<String> cachList) {
		boolean errorFlag = false;
		Collection<IndexEntry> indexs = indexEntryList.values();
		// Stops at the first head entry whose key is missing from headKeys; non-head entries are
		// never checked here.
		for (IndexEntry item : indexs) {
			if (item.isHead) {
				// 是提交头,验证在headKeys中存在
				if (!headKeys.contains(item.key)) {
					// 缺少提交头文件
					errorFlag = true;
					break;
				}
			}
		}
		for (String cachName : cachList) {
			// 如果key不存在或者提交头标识不存在则代表文件是多余的
			if (!cachName.equals("index")
					&& (!indexEntryList.containsKey(cachName) || !indexEntryList
							.get(cachName).isHead))
				cachList.add(cachName);
		}
		return !errorFlag;
	}

	/**
	 * 对比本地文件和md5检验和是否一致
	 * */
	public static boolean validateFileWithMd5(File target, String verfyMd5) {
		// Returns false without hashing when the target is missing or is a directory. The
		// comparison ignores case, so upper- and lower-case hex both match.
		boolean matchFlag = false;
		if (target.isFile()) {
			matchFlag = verfyMd5.equalsIgnoreCase(HashUtils.toHexString(HashUtils
					.getMd5Hash(target)));
		}
		return matchFlag;
	}

	/**
	 * Same check as the File overload, but starting from a path string.
	 */
	public static boolean validateFileWithMd5(String targetLocation,
			String verfyMd5) {
		boolean matchFlag = false;
		File targetFile = new File(targetLocation);
		if (targetFile.isFile()) {
			matchFlag = verfyMd5.equalsIgnoreCase(HashUtils.toHexString(HashUtils
					.getMd5Hash(targetFile)));
		}
		return matchFlag;
	}

	/**
	 * Example: with index at 100, a at 100 and b at 99, the result is true because equal times
	 * pass. If b is 101 the result is false, and a map with no "index" entry is always false.
	 */
	public static boolean validateIndexFile(HashMap<String, Long> latestModifyTimes){
		Long indexFileModifyTime = latestModifyTimes.get("index");
		boolean errorFlag = false;
		if(indexFileModifyTime != null){
			for (Map.Entry<String, Long> entry : latestModifyTimes.entrySet()) {
				if(!entry.getKey().equals("index") && entry.getValue() > indexFileModifyTime){
					errorFlag = true;
					break;
				}
			}
		}else{
			errorFlag = true;
		}
		return !errorFlag;
	}
	
	/**
	 * Writes one "key,1" or "key,0" line per entry, in list order, each ending in "\n"; getBytes
	 * uses the platform default charset. Errors from the flush and close in the finally block are
	 * swallowed, so they cannot replace an exception thrown while writing.
	 */
	public static void writeIndexEntriesToFile(ArrayList<IndexEntry> indexs, File target) throws Exception{
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(target);
			StringBuilder latestIndexBuilder = new StringBuilder("");
			for(IndexEntry item : indexs){
				latestIndexBuilder.append(item.key);
				latestIndexBuilder.append(",");
				if(item.isHead){
					latestIndexBuilder.append("1");
				}else{
					latestIndexBuilder.append("0");
				}
				latestIndexBuilder.append("\n");
			}
			fos.write(latestIndexBuilder.toString().getBytes());
		}finally{
			if(fos != null){
				try{fos.flush();}catch(Exception e){}
				try{fos.close();}catch(Exception e){}
			}
		}
	}	
	
	/**
	 * Joins each item's toJson output with commas inside brackets: two items give "[x,y]" and an
	 * empty list gives "[]". The text is encoded as UTF-8. The stream is neither flushed nor
	 * closed here; insertNewRecrodsToFile does both.
	 */
	public static void writeIndexables(ArrayList<Indexable> indexables, OutputStream out) throws Exception {
		int index = 0;
		String content = "";
		content = content + "[";
		for (Indexable item : indexables) {
			if (index != 0)
				content = content + ",";
			content = content + item.toJson();
			index++;
		}
		content = content + "]";
		out.write(content.getBytes("utf-8"));
	}	
	
	/**
	 * Counterpart of buildSmsListFromFile: serializes the list with Sms.sms2Json and replaces the
	 * target's content.
	 */
	public static void writeSmsListToFile(ArrayList<Sms> smsList, File target) throws Exception{
		String content = Sms.sms2Json(smsList);
		writeStringToFile(target, content);
	}
	
	public static void writeStringToFile(File target, String content) throws Exception{
		FileWriter fw = new FileWriter(target);
		fw.write(content);
		fw.flush();
		fw.close();
	}	
}
