/*
 * Writes the given events into the first local calendar, leaving out any event whose key already
 * exists locally, so that restoring twice does not duplicate entries. The list passed to the
 * constructor is shortened by this step.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.data.CalendarHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将日程写到本地的步骤
 */
public class WriteCalendarToLocalStep extends Step {
	private static final long serialVersionUID = 1L;

	private List<CalendarEvent> calendarEvents;

	public WriteCalendarToLocalStep(List<CalendarEvent> calendarEvents) {
		this.calendarEvents = calendarEvents;
	}

	@Override
	protected StepResult doStep() throws Exception {
		// 需要去除已存在的
		List<CalendarEvent> ces = CalendarHelper.readLocalCalendarEvents();
		// Only key presence matters, so local events that share a key collapse into one map entry
		// without effect.
		Map<String, CalendarEvent> map = new HashMap<String, CalendarEvent>();
		for (CalendarEvent ce : ces) {
			map.put(ce.getKey(), ce);
		}
		List<CalendarEvent> needRemove = new ArrayList<CalendarEvent>();
		for (CalendarEvent ce : calendarEvents) {
			if (map.containsKey(ce.getKey())) {
				needRemove.add(ce);
			}
		}
		// Removes from the caller's list; for example, 5 incoming events of which 2 have keys
		// already present leaves 3 to write.
		calendarEvents.removeAll(needRemove);
		CalendarEvent.writeToLocal(CalendarHelper.getFirstCalendarContractId(), calendarEvents);
		return new StepResult(true, "将日程写到本地成功");
	}

}
