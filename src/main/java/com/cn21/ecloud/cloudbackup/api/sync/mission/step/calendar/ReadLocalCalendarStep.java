/*
 * Reads the device's calendar events through CalendarHelper and passes them on under
 * RESULT_LOCAL_CALENDAR_EVENTS; a read exception propagates instead of becoming a failed
 * StepResult.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.data.CalendarHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

/**
 * 获取本地日程的步骤
 */
public class ReadLocalCalendarStep extends Step {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Key under which later steps read the local event list.
	 */
	public static final String RESULT_LOCAL_CALENDAR_EVENTS = "localCalendarEvents";

	@Override
	protected StepResult doStep() throws Exception {
		List<CalendarEvent> localCalendarEvents = CalendarHelper.readLocalCalendarEvents();
		StepResult result = new StepResult(true, "读取本地日程成功");
		result.putData(RESULT_LOCAL_CALENDAR_EVENTS, localCalendarEvents);
		return result;
	}

}
