/*
 * Records click and touch events on views into a bounded static list, tagged with the current
 * activity name, and hands them out as UiEventInfo with the time elapsed before a crash. Both
 * call-site methods funnel into onClickAndTouchEvent, which builds a view description and appends
 * a timestamped entry; getEventTraces later stamps every stored entry against one common time. All
 * state is static and shared, and events are kept only while outside code has set
 * currentActivityName to a non-empty value.
 */
package com.mibevan.agent.android.instrumentation;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.mibevan.agent.android.harvest.crash.UiEventInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UiEventCollector {
	public static String currentActivityName = "";
	private static List<EventInfoStamp> realEvents = new LinkedList<EventInfoStamp>();
	private static int maxRealEventCount = 15;
	
	@ReplaceCallSite
	public static void callOnClick(View view) {
		if (view != null) {
			view.toString();
		}
		
		onClickAndTouchEvent(EventName.OnClick.name(), view);
	}
	
	@ReplaceCallSite
	public static void callOnTouch(View view, MotionEvent event) {
		if (view != null) {
			view.toString();
		}
		
		onClickAndTouchEvent(EventName.OnTouch.name(), view);
	}
	
	private static void onClickAndTouchEvent(String eventName, View view) {
		String viewInfo = "null";
		int viewId =  0; 
		if (view != null) {
			viewId = view.getId();
			viewInfo = getViewInfo(view);
			final Object tag = view.getTag();
			if (tag != null) {
				tag.toString();
			}
		}
		// Only record events while an activity is known; keep the most recent ones
		if (currentActivityName == null || currentActivityName.length() == 0) {
		} else {
			EventInfoStamp es = new EventInfoStamp(currentActivityName, eventName, viewId, viewInfo, System.currentTimeMillis());
			realEvents.add(es);
			// Adding a 16th entry makes the size 16 > 15, so the oldest entry at index 0 is
			// removed and the list keeps only the 15 newest events.
			if (realEvents.size() > maxRealEventCount) {
				realEvents.remove(0);
			}
		}
	}
	
	/**
	 * Builds "class #identityHashInHex" and, when the id resolves, appends " package:type/entry",
	 * for example "android.widget.Button #1a2b app:id/ok".
	 */
	private static String getViewInfo(View view) {
		final StringBuilder viewSb = new StringBuilder(128);
		viewSb.append(view.getClass().getName());
	    viewSb.append(" #");
	    viewSb.append(Integer.toHexString(System.identityHashCode(view)));
	    
	    int viewId = view.getId();
	    if (viewId != View.NO_ID) {
	    	Resources res = view.getResources();
	    	if (viewId != 0 && res != null) {
	    		final int resourceId = viewId;
	    		// The top byte of a resource id selects its package; framework and application ids
	    		// get fixed labels without a package lookup.
	    		int fieldId = resourceId & 0xff000000;
	    		try {
	    			String pkgname;
	    			if (fieldId == 0x01000000) {	// framework resources
	    				pkgname = "android";
	    			} else if (fieldId == 0x7f000000) {	// application resources
	    				pkgname = "app";
	    			} else {
	    				pkgname = res.getResourcePackageName(viewId);
	    			}
    				// All lookups run before any append, so if one throws, the catches drop it and
    				// no partial suffix is written.
    				String typeName = res.getResourceTypeName(viewId);
    				String entryName = res.getResourceEntryName(viewId);
    				viewSb.append(" ");
    				viewSb.append(pkgname);
    				viewSb.append(":");
    				viewSb.append(typeName);
    				viewSb.append("/");
    				viewSb.append(entryName);
	    		} catch(Resources.NotFoundException nfe) {
    				
    			} catch(Exception e) {
    				
    			}
	    	}
	    }
	    
	    return viewSb.toString();
	}
	
	public static List<UiEventInfo> getEventTraces() {
		// One time is taken for all entries so each timesBefore is measured from the same instant.
		final long crashTime = System.currentTimeMillis();
		List<UiEventInfo> crashEvents = new ArrayList<UiEventInfo>(realEvents.size());
		for (EventInfoStamp eventInfo : realEvents) {
			eventInfo.setCrashTime(crashTime);
			crashEvents.add(eventInfo);
		}
		
		return crashEvents;
	}
	
	static class EventInfoStamp extends UiEventInfo {
		long eventTimeStamp;
		public EventInfoStamp(String activityName, String eventName, int viewId, String viewInfo, long ts) {
			super(activityName, eventName, viewId, viewInfo, 0);
			eventTimeStamp = ts;
		}
		public void setCrashTime(long crashTime) {
			// Milliseconds from event to crash, narrowed to int; an event at 1000 and a crash at
			// 4500 give 3500.
			timesBefore = (int)(crashTime - eventTimeStamp);
		}
	}
	
	public enum EventName {
		OnClick, OnTouch
	}
}
