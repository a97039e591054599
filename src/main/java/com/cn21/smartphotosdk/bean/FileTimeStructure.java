/*
 * Wraps the per-date file counts and offers a total over all entries and a lookup by exact date
 * string.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 按日期统计的文件数量列表
 * 
 *
 */
public class FileTimeStructure  implements Serializable{
	private static final long serialVersionUID = 1L;	
	
	public ArrayList<FileTimeInfo> fileTimeInfos = new ArrayList<FileTimeInfo>();
	
	public int getCountSum(){
		// A null or empty list gives 0; for entries with counts 3 and 4 the result is 7.
		int countSum = 0;
		if(fileTimeInfos != null){
			Iterator<FileTimeInfo> iterator = fileTimeInfos.iterator();
			while (iterator.hasNext()) {
				countSum += iterator.next().count;
			}
		}
		return countSum;
	}
	
	public FileTimeInfo getCoverData(String date){
		if(fileTimeInfos != null){
			for (FileTimeInfo item : fileTimeInfos) {
				// Returns the first entry whose date matches exactly. It returns null when nothing
				// matches, and also when the argument is null, because equals(null) is false.
				if(item.date != null && item.date.equals(date)){
					return item;
				}
			}
		}
		return null;
	}
}
