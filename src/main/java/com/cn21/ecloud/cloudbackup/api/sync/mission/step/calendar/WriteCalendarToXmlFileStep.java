package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.data.CalendarHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.io.File;
import java.util.List;

/**
 * 将日程写成xml文件的步骤
 */
public class WriteCalendarToXmlFileStep extends Step {
	private static final long serialVersionUID = 1L;
	
	private List<CalendarEvent> calendarEvents;
	
	public WriteCalendarToXmlFileStep(List<CalendarEvent> calendarEvents) {
		this.calendarEvents = calendarEvents;
	}

	@Override
	protected StepResult doStep() throws Exception {
		File file = new File(ApiConstants.CALENDAR_IMPORT_PATH);
		// Runs before each write; an existing directory is left as it is.
		if (!file.exists())
			file.mkdirs();
		CalendarHelper.writeCalendarEventsToXmlFile(ApiConstants.LOCAL_CALENDAR_XML_FILE_PATH, calendarEvents);
		return new StepResult(true, "将本地日程转为CalendarEvents.xml文件成功");
	}

}
