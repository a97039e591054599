/*
 * Holds a page of activity entries together with an amount and the smallest and largest
 * timestamps. All numeric fields except dynamicListId start at 0 until set.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.List;

public class CloudDynamicList {
	
	//云空间Id
	public long   dynamicListId = -123;
	public List<Dynamic> dynamicList= new ArrayList<Dynamic>();
	/**
	 * Set directly and not derived from the list size.
	 */
	public long  amount;

	public long minTimeStamp;

	public long maxTimeStamp;

}
