/*
 * Holds date-and-count pairs; Structure is Serializable so the whole list can be serialized.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.List;

public class TimeStructure implements Serializable{
	public List<Structure> structures;
	
	public static class Structure implements Serializable{
		public String date;
		public Long count;
	}
}
