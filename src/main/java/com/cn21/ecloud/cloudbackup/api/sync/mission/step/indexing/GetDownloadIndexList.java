/*
 * Finds the cloud index entries that have no local record, so they can be downloaded. Both maps
 * are walked together in one merge pass ordered by StringComparator. Cloud entries flagged isHead
 * split the cloud index into chains, and a counter i holds each entry's position in its chain. The
 * positions of unmatched cloud entries are grouped by their chain's head key in downloadList,
 * which is returned in the StepResult. The map is a field that is filled but never cleared, so a
 * second doStep on one instance adds to it.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.common.model.IndexEntry;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 提取出需要下载的数据.
 * 
 *
 */
public class GetDownloadIndexList extends Step {
	private static final long serialVersionUID = 1L;
	public static String DATA_DOWNLOAD_LIST = "upload_list";
	private final static Logger LOGGER = LoggerFactory.getLogger();
	
	TreeMap<String, IndexEntry> cloudList; 
	TreeMap<String,Indexable> localList;
	final HashMap<String, ArrayList<Integer>> downloadList = new HashMap<String, ArrayList<Integer>>(); 
	String myCachPath;
	public GetDownloadIndexList(TreeMap<String, IndexEntry> cloudList,
			TreeMap<String,Indexable> localList, String myCachPath) {
		this.cloudList = cloudList;
		this.localList = localList;
		this.myCachPath = myCachPath;
	}



	@Override
	protected StepResult doStep() throws Exception {
		LOGGER.debug("Comparing index lists");
		StringComparator comparator = new StringComparator();
		// 建立两个iterator，一个针对云端的索引，另一个是针对本地的数据库
		
		Iterator<Map.Entry<String, Indexable>> localIterator = localList.entrySet().iterator();
		Iterator<Map.Entry<String, IndexEntry>> cloudIterator = cloudList.entrySet().iterator();
		// 初始化两个entry变量，分别保存指向当前两个iterator元素的指针
		IndexEntry cloudEntry	= cloudIterator.hasNext() ? cloudIterator.next().getValue() : null;
		Indexable localEntry = localIterator.hasNext() ? localIterator.next().getValue() : null ;

		// 保存最新的头节点的key，初始化头节点key为一空字符串（””），这样对应的链表就是最前面输出的那部分的链表。
		String headKey = "";
		
		// 当前链表中需要下载的位置列表
		ArrayList<Integer> current = null;
		int i = 0;
		// Example: cloud A(head), B, C, D(head), E with local B, E. A is recorded at 0, B matches
		// and i becomes 2, C is recorded at 2, D starts a new chain and is recorded at 0, and E
		// matches, giving {A:[0,2], D:[0]}. Cloud entries before any head are filed under the
		// empty key.
		while( cloudEntry != null){
			// Once local records run out, every remaining cloud entry is missing locally, so each
			// is recorded without a comparison; head flags still restart the chain.
			if (localEntry == null) {
				
				if (cloudEntry.isHead) {
					headKey = cloudEntry.key;
					LOGGER.debug("New head " + headKey + " is add to download list");
					i = 0;
					current = null;
				}
				if (current == null) {
					current = new ArrayList<Integer>();
					downloadList.put(headKey, current);
				}
				current.add(i);
				LOGGER.debug("New recored " + cloudEntry.key + " is add to list " + headKey
						+ " at " + i);
				i++;
			
				if (cloudIterator.hasNext())
					cloudEntry =  cloudIterator.next().getValue() ;
				else
					cloudEntry = null;
				continue;
			}
			if (cloudEntry.isHead) {
				headKey = cloudEntry.key;
				// 一个新链表开始了，所以计数要归0；
				i = 0;
				current = null;
			}
			// 比较当前list和data的当前entry的key值。
			int result = comparator.compare(cloudEntry.key, localEntry.getKey());
			// The cloud key sorts before the local one, so no local record matches it; record its
			// position and advance only the cloud side.
			if (result < 0) {
				if (current == null) {
					current = new ArrayList<Integer>();
					downloadList.put(headKey, current);
					LOGGER.debug("New head " + headKey + " is add to download list");
				}
				current.add(i);
				LOGGER.debug("New recored " + localEntry.getKey() + " is add to list " + headKey
						+ " at " + i);
				i++;
				if (cloudIterator.hasNext()) 
					cloudEntry  = cloudIterator.next().getValue();
				else
					cloudEntry = null;
			} else if (result == 0) {
				
				// A matched entry is not recorded but is still counted, so later positions stay
				// true to the chain.
				i++;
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
			} else { // result > 0
				// The local key has no cloud counterpart; download ignores it and advances only
				// the local side.
				if(localIterator.hasNext())
				{
					localEntry = localIterator.next().getValue();
				}
				else
				{
					localEntry = null;
				}
			}
		}
		
		StepResult stepResult = new StepResult(true, "成功提取下载数据");
		stepResult.putData(DATA_DOWNLOAD_LIST, downloadList);

		return stepResult;
	}

	@Override
	public String messageBeforeExecute() {
		return "正在提取需要上传的数据";
	}

}
