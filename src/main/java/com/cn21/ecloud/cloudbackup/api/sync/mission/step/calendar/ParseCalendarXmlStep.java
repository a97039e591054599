/*
 * Parses the calendar xml file at LOCAL_CALENDAR_XML_FILE_PATH, the path
 * WriteCalendarToXmlFileStep writes, and passes the events to later steps under
 * RESULT_CALENDAR_EVENTS. Any parse exception propagates out of doStep instead of becoming a
 * failed StepResult.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.data.CalendarHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;

/**
 * 解析日程xml文件的步骤
 */
public class ParseCalendarXmlStep extends Step {
	private static final long serialVersionUID = 1L;

	/**
	 * Key under which later steps read the parsed event list.
	 */
	public static final String RESULT_CALENDAR_EVENTS = "calendarEvents";
	
	@Override
	protected StepResult doStep() throws Exception {
		List<CalendarEvent> cloudCalendarEvents = CalendarHelper
				.readCalendarEventsFromXmlFile(ApiConstants.LOCAL_CALENDAR_XML_FILE_PATH);
				
		StepResult result = new StepResult(true, "解析CalendarEvents.xml成功");
		result.putData(RESULT_CALENDAR_EVENTS, cloudCalendarEvents);
		return result;
	}

}
