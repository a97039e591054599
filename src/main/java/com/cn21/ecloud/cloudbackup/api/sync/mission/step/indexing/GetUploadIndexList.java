/*
 * Finds the local records that the cloud index lacks and, in the same merge pass, builds an
 * updated index that interleaves them with the cloud entries. The local map drives the loop. Each
 * local key missing from the cloud goes into uploadList under the head key of the chain it joins,
 * mapped to its position there. Every entry passed, local or cloud, is appended in order to
 * newIndex, and cloud entries left over are copied after the loop. The merged index is written to
 * the index file in the cache folder before uploadList is returned.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.common.model.IndexEntry;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 提取出需要上传的数据.
 * 
 *
 */
public class GetUploadIndexList extends Step {
	private static final long serialVersionUID = 1L;
	public static String DATA_UPLOAD_LIST = "upload_list";
	private final static Logger LOGGER = LoggerFactory.getLogger();
	
	TreeMap<String, IndexEntry> cloudList; 
	TreeMap<String,Indexable> localList;
	/**
	 * Maps a chain's head key to the new local keys in that chain, each with its position, ordered
	 * by StringComparator.
	 */
	final HashMap<String, TreeMap<String, Integer>> uploadList = new HashMap<String, TreeMap<String, Integer>>(); 
	boolean createdNewFile = false;
	String myCachPath;
	public GetUploadIndexList(TreeMap<String, IndexEntry> cloudList,
			TreeMap<String,Indexable> localList, String myCachPath) {
		this.cloudList = cloudList;
		this.localList = localList;
		this.myCachPath = myCachPath;
	}

	/**
	 * The merged index written to disk; an entry is flagged as a head when it sits at position 0
	 * of its chain.
	 */
	ArrayList<IndexEntry> newIndex = new ArrayList<IndexEntry>();

	@Override
	protected StepResult doStep() throws Exception {
		LOGGER.debug("Comparing index lists");
		StringComparator comparator = new StringComparator();
		// 建立两个iterator，一个针对云端的索引，另一个是针对本地的数据库
		
		Iterator<Map.Entry<String, Indexable>> localIterator = localList.entrySet().iterator();
		Iterator<Map.Entry<String, IndexEntry>> cloudIterator = cloudList.entrySet().iterator();
		// 初始化两个entry变量，分别保存指向当前两个iterator元素的指针
		IndexEntry cloudEntry	= cloudIterator.hasNext() ? cloudIterator.next().getValue() : null;
		Indexable localEntry;
		// 保存最新的头节点的key，初始化头节点key为第一个本地数据的key，没有本地数据时为空字符串（””）。
		String headKey;
		// Until a cloud head is met, new records form a chain headed by the first local key, which
		// is written as a head because i is 0.
		if (localIterator.hasNext()) {
			localEntry = localIterator.next().getValue();
			headKey = localEntry.getKey();
		} else {
			headKey = "";
			localEntry = null;
		}
		TreeMap<String, Integer> current = null;
		int i = 0;
		// Example: cloud A(head), C with local B, D. B>A, so A becomes the head and is written.
		// B<C gives {B:1}. D>C, so C is written. With the cloud side exhausted, D gives {B:1,
		// D:3}. The index becomes A, B, C, D, and uploadList is {A:{B:1, D:3}}.
		while(localEntry != null ){
			if (cloudEntry == null) {
				if (current == null) {
					current = new TreeMap<String, Integer>(new StringComparator());
					uploadList.put(headKey, current);
					LOGGER.debug("New head " + headKey + " is add to upload list");
				}
				newIndex.add(new IndexEntry(localEntry.getKey(), i == 0));
				current.put(localEntry.getKey(), i);
				LOGGER.debug("New recored " + localEntry.getKey() + " is add to list " + headKey
						+ " at " + i);
			
				if (localIterator.hasNext())
					localEntry = localIterator.next().getValue();
				else
					localEntry = null;
			} else {
			// 比较当前list和data的当前entry的key值。
			int result = comparator.compare(localEntry.getKey(), cloudEntry.key);

			if (result < 0) {
				if (current == null) {
					current = new TreeMap<String, Integer>(new StringComparator());
					uploadList.put(headKey, current);
					LOGGER.debug("New head " + headKey + " is add to upload list");
				}
				newIndex.add(new IndexEntry(localEntry.getKey(), i == 0));
				current.put(localEntry.getKey(), i);
				LOGGER.debug("New recored " + localEntry.getKey() + " is add to list " + headKey
						+ " at " + i);
				if (localIterator.hasNext()) 
					localEntry = localIterator.next().getValue(); 
				else
					localEntry = null;
			} else{
				// 在原来列表中新来了一个头节点。此时，直接把当前的链表按照顺序接上去就好。
				if (cloudEntry.isHead) {
					headKey = cloudEntry.key;
					// 一个新链表开始了，所以计数要归0；
					i = 0;
					current = null;
				}
				// Cloud entries are rebuilt rather than reused and flagged as a head only when i
				// is 0, which a cloud head ensures by resetting i.
				newIndex.add(new IndexEntry(cloudEntry.key, i == 0));
				if(result == 0)
				{
					if(localIterator.hasNext())
					{
						localEntry = localIterator.next().getValue();
					}
					else
					{
						localEntry = null;
					}
					if (cloudIterator.hasNext())
						cloudEntry = cloudIterator.next().getValue();
					else cloudEntry = null;
					
				}
				else{ // result > 0
					if (cloudIterator.hasNext()) {
						cloudEntry = cloudIterator.next().getValue();
					}
					else{
						cloudEntry = null;
					}
				}
			}
			}
			// Each pass appends exactly one entry to newIndex, so incrementing i here keeps it
			// equal to the next entry's position in the chain.
			i++;
		} // while end
		// Cloud entries left after the local side ends are copied as they are, keeping their own
		// head flags.
		while(cloudEntry != null){
			newIndex.add(cloudEntry);
			if(cloudIterator.hasNext()) 
				cloudEntry = cloudIterator.next().getValue(); 
			else 
				cloudEntry = null;
		}
		File indexFile = new File(myCachPath + File.separator + IndexingConstants.FILE_NAME_INDEX);
		IndexingUtils.writeIndexEntriesToFile(newIndex, indexFile);
		
		StepResult stepResult = new StepResult(true, "成功提取上传数据");
		stepResult.putData(DATA_UPLOAD_LIST, uploadList);

		return stepResult;
	}

	@Override
	public String messageBeforeExecute() {
		return "正在提取需要上传的数据";
	}

}
