/*
 * Caches cover files grouped by shooting date, by month and by year, in one process-wide instance.
 * groupByDate turns a raw CoverFile list into date groups ordered newest first, and the cache
 * methods store such groups in maps. The extract methods build ordered key lists, which
 * hasMonthPage and hasYearPage index to tell whether a page is cached. These key lists are shared
 * and returned live, so a later extract call changes lists that callers already hold.
 */
package com.cn21.ecloud.cache;

import com.cn21.ecloud.analysis.bean.CoverFile;
import com.cn21.ecloud.bean.CoverFileDateBean;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 缓存封面列表数据
 */

public class CoverFileDateCache {
	
	/**
	 * Created lazily by getInstance, with no locking.
	 */
	private static CoverFileDateCache instance;
	//月份键存储
	private List<String> monthKeys = new ArrayList<String>();
	//年份键存储
	private List<String> yearKeys = new ArrayList<String>();
	private HashMap<String, List<CoverFile>> monthGroups = new HashMap<String, List<CoverFile>>();//以月份为key，月份下的数据列表为value
	private HashMap<String, List<CoverFile>> yearGroups = new HashMap<String, List<CoverFile>>();//以年份为key，年份下的数据列表为value
	
	
	public static void releaseInstance(){
		if(instance != null){
			instance = null;
		}
	}
	
	public static CoverFileDateCache getInstance(){
		if(instance == null){
			instance = new CoverFileDateCache();
		}
		return instance;
	}
		
		//缓存年份分组数据
		public void cacheYearGroups(List<CoverFileDateBean> coverFileDateBeans){
			// Keeps the first list stored for a date: a date already present is skipped, so later
			// lists for it are ignored.
			if(coverFileDateBeans == null || coverFileDateBeans.size() <= 0)
				return;
			
			for(CoverFileDateBean fileDateBean : coverFileDateBeans){
				String shootYear = fileDateBean.shootDate;
				
				if(!yearGroups.containsKey(shootYear)){
					yearGroups.put(shootYear, fileDateBean.fileList);
				}
			}
		}
		
		/**
		 * 提取存储月份键
		 */
		public List<String> extractMonthKeys(List<String> mmSSs){
			List<String> list = null;
			if(mmSSs != null){
				// Clears and refills the shared list and returns that same list; returns null when
				// the input is null.
				monthKeys.clear();
				
				String lastkey = null;
				for(int i = 0; i < mmSSs.size(); i++){
					String key = mmSSs.get(i).substring(0,7);
					// Keys are the first seven characters, and a shorter string throws. A key is
					// skipped only when it equals the previous one, so months m1, m1, m2, m1 give
					// m1, m2, m1.
					if(key != null && !key.equals(lastkey)){
						monthKeys.add(key);
					}
					lastkey = key;
				}
				list = monthKeys;
			}
			return list;
		}

		/**
		 * 提取存储年份键
		 */
		public List<String> extractYearKeys(List<String> shootTime){
			
			// A null list throws here, which groupByYear avoids by passing an empty list. Keys are
			// the first four characters, with repeats collapsed in the same way as the month keys.
			yearKeys.clear();
			
			String lastkey = null;
			for(int i = 0; i < shootTime.size(); i++){
				String key = shootTime.get(i).substring(0,4);
				if(key != null && !key.equals(lastkey)){
					yearKeys.add(key);
				}
				lastkey = key;
			}
		
			return yearKeys;
		}

		//缓存月分组数据
		public void cacheMonthGroups(List<CoverFileDateBean> coverFileDateBeans){
			if(coverFileDateBeans == null || coverFileDateBeans.size() <= 0)
				return;
			
			for(CoverFileDateBean fileDateBean : coverFileDateBeans){
				String shootmonth = fileDateBean.shootDate;
				
				if(!monthGroups.containsKey(shootmonth)){
					monthGroups.put(shootmonth, fileDateBean.fileList);
				}
			}
			
		}
		
		//对coverfilelist按设定好的值来分组
		public List<CoverFileDateBean> groupByDate(List<CoverFile> coverFiles,long groupFormat){
			List<CoverFileDateBean> mCoverFileDate = new ArrayList<CoverFileDateBean>();
			if(coverFiles != null && coverFiles.size() > 0){
				Map<String, ArrayList<CoverFile>> resultGroup = new HashMap<String, ArrayList<CoverFile>>();
		       
		        //分组
				for(int i = 0; i < coverFiles.size(); i++){
				    CoverFile coverFile = coverFiles.get(i);
				    String shootDate = null;
				    try{
				    	//如果按月分组
				    	if( groupFormat == 1L){
				    		shootDate = coverFile.shootTime.substring(0, 7);
				    	}else if(groupFormat == 2L){
				    		shootDate = coverFile.shootTime.substring(0, 4);
				    	}
				    // Creates a bucket on a key's first file and then appends, so files keep their
				    // input order within each group.
				    if (resultGroup.containsKey(shootDate)) {
					    	if(null == resultGroup.get(shootDate)) {
					    		resultGroup.put(shootDate, new ArrayList<CoverFile>());
					    	}
					    	resultGroup.get(shootDate).add(coverFile);
					    } else {
					    	resultGroup.put(shootDate, new ArrayList<CoverFile>());
					    	resultGroup.get(shootDate).add(coverFile);
					    }
				    }catch (Exception e) {
				    	CommonUtils.logException(e);
		            	continue;
		            }
				}
				
			     // The TreeMap sorts keys ascending as strings, and adding each at index 0
			     // reverses that order: keys 04 then 05 end up as 05, 04, newest first.
			     TreeMap<String,ArrayList<CoverFile>> treeMap = new TreeMap<String, ArrayList<CoverFile>>(resultGroup);
			    Iterator<Map.Entry<String, ArrayList<CoverFile>>> iter  = treeMap.entrySet().iterator();
			    while (iter.hasNext()) {
		            Map.Entry<String, ArrayList<CoverFile>> entry = iter.next();
		            ArrayList<CoverFile> chidList = entry.getValue();
		            String getDate = entry.getKey();
		            
		            CoverFileDateBean fileDateBean = new CoverFileDateBean();
		            fileDateBean.shootDate = getDate;
		            fileDateBean.fileList = chidList;
		            
		            mCoverFileDate.add(0,fileDateBean);
			    }
			}
			return mCoverFileDate;
		}

		/**
		 * The dates of the cached cover groups, newest first; when none are cached, the photo
		 * days of PhotoFileCache.
		 */
		public List<String> getCoverDates() {
			// Reverse natural order puts later date strings first, and a date found in both maps
			// appears only once.
			java.util.TreeSet<String> dates = new java.util.TreeSet<String>(java.util.Collections.<String>reverseOrder());
			dates.addAll(monthGroups.keySet());
			dates.addAll(yearGroups.keySet());
			dates.remove(null);
			if (dates.isEmpty()) {
				List<String> photoDates = PhotoFileCache.getInstance().getDateList();
				// Falls back to PhotoFileCache's day list, or to an empty list, so callers never
				// get null.
				return photoDates == null ? new ArrayList<String>() : photoDates;
			}
			return new ArrayList<String>(dates);
		}

		/** The distinct years (first four characters) of dates, in their order. */
		public List<String> groupByYear(List<String> dates) {
			return extractYearKeys(dates == null ? new ArrayList<String>() : dates);
		}

		/** The distinct months (first seven characters) of dates, in their order. */
		public List<String> groupByMonth(List<String> dates) {
			List<String> keys = extractMonthKeys(dates);
			return keys == null ? new ArrayList<String>() : keys;
		}

		public List<String> getMonthKeys() {
			return monthKeys;
		}

		
		public HashMap<String, List<CoverFile>> getMonthGroups() {
			return monthGroups;
		}

		public HashMap<String, List<CoverFile>> getYearGroups() {
			return yearGroups;
		}

		/**
		 * 清除之前缓存数据
		 */
		public void clearCache() {
			// Only year data is cleared; month groups and month keys stay cached.
			yearGroups.clear();
			yearKeys.clear();
		}

		/**
		 * 是否缓存当前页
		 */
		public boolean hasMonthPage(int page, int mCover_HomePageItemCount) {
			boolean hasPage = false;
			if (monthGroups.size() > 0) {
				
				// Pages are 1-based: page 1 with 10 items per page checks key 0, and page 3 checks
				// key 20.
				int monthKeysIndex = (page - 1) * mCover_HomePageItemCount;
				if(monthKeysIndex >= 0 && monthKeysIndex < monthKeys.size()){
					// True only if that key exists and has a cached group; a page beyond the known
					// keys reports false.
					hasPage = monthGroups.get(monthKeys.get(monthKeysIndex)) != null;
				}
			}
			
			return hasPage;
		}
		
		/**
		 * 是否缓存当前页
		 */
		public boolean hasYearPage(int page, int mCover_HomePageItemCount) {
			boolean hasPage = false;
			if (yearGroups.size() > 0) {
				
				int yearKeysIndex = (page - 1) * mCover_HomePageItemCount;
				if(yearKeysIndex >= 0 && yearKeysIndex < yearKeys.size()){
					hasPage = yearGroups.get(yearKeys.get(yearKeysIndex)) != null;
				}
			}
			
			return hasPage;
		}

}
