/*
 * Serializes a FileEntry list with Gson inside a {currentcount, items} wrapper, where currentcount
 * is the list size. HTML escaping is off, so characters such as < and & in paths stay literal.
 * freeSpace is excluded unless isContainFreeSpace is true.
 */
package com.cn21.sharefileserver.file;

import com.cn21.sharefileserver.util.ShareUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class JsonUtil {
	
	public static String toJsonWithCount(List<FileEntry> dataList, boolean isContainFreeSpace) {
		ShareUtil.logDebug("ConvertToJson...before..");		
		String items = null;
		try {
        	Gson gson = null;
        	
        	if (!isContainFreeSpace) {
        		gson = new GsonBuilder()
							.disableHtmlEscaping()
							.setExclusionStrategies(new FreeSpaceExclusion())
							.create();

        	} else {
        		gson = new GsonBuilder()
							.disableHtmlEscaping()
							.create();
        	}

        	items = gson.toJson(dataList);
        	
        } catch (Exception e) {
        	items = "";
        	ShareUtil.logDebug("Exception:" + e.getMessage());
        }
		
		ShareUtil.logDebug("ConvertToJson...ToJson..");
        // The wrapper is built by string concatenation around the JSON array that Gson produced.
        return "{\"currentcount\":" + dataList.size() + ",\"items\":" + items + "}";
	}
}
