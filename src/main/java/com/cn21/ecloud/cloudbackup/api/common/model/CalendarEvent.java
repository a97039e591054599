/*
 * Converts calendar events between the device calendar provider, batched provider inserts and an
 * XML backup format. readFromLocal queries every event and builds each CalendarEvent through
 * fromEventEntity, which also collects its attendee and reminder sub-rows. toXml and writeToXml
 * serialise events under a CalendarEvents root, and fromXml walks that XML back into objects
 * through readFromXml and readAttendeeFromXml. writeToLocal splits a list into groups of at most
 * twenty and passes each group to buildAndRunInsertOperations, which applies it as one batch.
 * Equality and hashing cover only the scalar event fields, never reminders or attendees.
 */
package com.cn21.ecloud.cloudbackup.api.common.model;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.content.EntityIterator;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.EventsEntity;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.data.CalendarHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("NewApi")
public class CalendarEvent extends AbstractCustomModel{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * These two URIs are compared as plain strings against each sub-value URI in fromEventEntity
     * to tell attendee rows from reminder rows.
     */
    private static final String CALENDAR_REMINDER_URI = "content://com.android.calendar/reminders";
    private static final String CALENDAR_ATTENDEE_URI = "content://com.android.calendar/attendees";
    
    private String title;
    private String location;
    private String description;
    /**
     * Both times are boxed so they can be absent. An event carries either an endTime or a
     * duration, and the insert and XML code branch on whether endTime is null.
     */
    private Long startTime;
    private Long endTime;
    private String duration;
    private boolean allDay;
    private String timezone;
    private String recurringRule;
    private String recurringDate;
    
    /**
     * Both lists stay null until the first add call creates them, so readers must allow for null
     * as well as empty.
     */
    private List<Integer> reminderMinutes;
    private List<Attendee> attendees;
    
    
    @Override
    public boolean insertToSqlite(boolean notify) {
        //Not implemented
        return false;
    }
    
    /**
     * Builds a single insert for the Events table on the calendar id from CalendarHelper.
     * Reminders and attendees are not included in the operation.
     */
    @Override
    public List<ContentProviderOperation> toInsertOperations(){
        List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        int calendarId = CalendarHelper.getFirstCalendarContractId();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Events.CONTENT_URI);
        builder.withValue(Events.CALENDAR_ID, calendarId);
        builder.withValue(Events.TITLE, title);
        builder.withValue(Events.EVENT_LOCATION, location);
        builder.withValue(Events.DESCRIPTION, description);
        builder.withValue(Events.DTSTART, startTime);
        // Only one of DTEND or DURATION is set. With endTime null, for example, the duration
        // string is written and DTEND is left out.
        if(endTime != null){
            builder.withValue(Events.DTEND, endTime);
        }else {
            builder.withValue(Events.DURATION, duration);
        }
        builder.withValue(Events.ALL_DAY, allDay);
        builder.withValue(Events.EVENT_TIMEZONE, timezone);
        builder.withValue(Events.RRULE, recurringRule);
        builder.withValue(Events.RDATE, recurringDate);
        operations.add(builder.build());
        return operations;
    }
    
    @Override
    public String toJson() {
        return null;
    }

    /**
     * Concatenates with no separator and calls toString on startTime, so startTime must be
     * non-null.
     */
    @Override
    public String getKey() {
        return startTime.toString() + title + location;
    }
    
    /**
     * Joins the fields with '|': start 1000, title "A", location "B" and description "C" give
     * "1000|A|B|C". A null field becomes the text "null".
     */
    @Override
    public String mapKey() {
        return startTime.toString() + "|" + title + "|" + location + "|" + description;
    }
    
    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getRecurringRule() {
        return recurringRule;
    }
    
    public String getRecurringDate() {
        return recurringDate;
    }

    public List<Integer> getReminderMinutes() {
        return reminderMinutes;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setRecurringRule(String recurringRule) {
        this.recurringRule = recurringRule;
    }
    
    public void setRecurringDate(String recurringDate) {
        this.recurringDate = recurringDate;
    }

    /**
     * Creates the list on first use, so the getter returns null until something has been added.
     */
    public void addReminderMinute(Integer minute){
        if(this.reminderMinutes == null){
            this.reminderMinutes = new ArrayList<Integer>();
        }
        this.reminderMinutes.add(minute);
    }
    
    public void addAttendee(Attendee attendee){
        if(this.attendees == null){
            this.attendees = new ArrayList<Attendee>();
        }
        this.attendees.add(attendee);
    }
    
    /**
     * Returns an empty list when SystemUtils.isCalendarEnable() reports false. Otherwise it reads
     * every event row and turns each entity into a CalendarEvent.
     */
    public static List<CalendarEvent> readFromLocal() throws SecurityException, Exception {
        List<CalendarEvent> calendarEvents = new ArrayList<CalendarEvent>();
        if (!SystemUtils.isCalendarEnable()) {
            return calendarEvents;
        }

        ContentResolver resolver = ApiEnvironment.getAppContext().getContentResolver();
        Cursor cursor = null;
        EntityIterator eventIter = null;
        try {
            // A null projection and selection return all columns of all event rows. The iterator
            // is built only when at least one row came back.
            cursor = resolver.query(Events.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                eventIter = EventsEntity.newEntityIterator(cursor, resolver);
                if (eventIter != null && eventIter.hasNext()) {
                    while (eventIter.hasNext()) {
                        calendarEvents.add(fromEventEntity(eventIter.next()));
                    }
                }
            }
        } finally {
            // The cursor and the iterator are both closed here, even when building an event
            // throws.
            if (cursor != null) {
                cursor.close();
            }
            if (eventIter != null) {
                eventIter.close();
            }
        }
        return calendarEvents;
    }
    
    /**
     * Inserts events in groups of at most MAX_EVENT_COUNT_ONCE, each group in its own batch, using
     * accountId as the calendar id.
     */
    public static void writeToLocal(Integer accountId, List<CalendarEvent> calendarEvents) throws Exception {
    	int eventCount = 0;
        final int MAX_EVENT_COUNT_ONCE = 20;
        List<CalendarEvent> events = new ArrayList<CalendarEvent>(MAX_EVENT_COUNT_ONCE);
        for (int i = 0, size = calendarEvents.size(); ; i++) {
            // A group is flushed when it reaches twenty or the input runs out. With 45 events the
            // flushes happen at i=20, i=40 and i=45, holding 20, 20 and 5 events. An empty input
            // still makes one call with an empty list before the loop breaks.
            if (eventCount >= MAX_EVENT_COUNT_ONCE || i >= size) {
            	buildAndRunInsertOperations(accountId, events);
                events.clear();
                eventCount = 0;
            }
            if (i >= size) {
                break;
            }
            events.add(calendarEvents.get(i));
            eventCount++;
        }
    }
    
    /**
     * Unlike toInsertOperations, both DTEND and DURATION are set for every event, and CALENDAR_ID
     * comes from the caller rather than from CalendarHelper.
     */
    public static void buildAndRunInsertOperations(Integer accountId, List<CalendarEvent> calendarEvents) throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for(CalendarEvent calendarEvent : calendarEvents){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Events.CONTENT_URI);
            builder.withValue(Events.CALENDAR_ID, accountId);
            builder.withValue(Events.TITLE, calendarEvent.title);
            builder.withValue(Events.EVENT_LOCATION, calendarEvent.location);
            builder.withValue(Events.DESCRIPTION, calendarEvent.description);
            builder.withValue(Events.DTSTART, calendarEvent.startTime);
            builder.withValue(Events.DTEND, calendarEvent.endTime);
            builder.withValue(Events.DURATION, calendarEvent.duration);
            builder.withValue(Events.ALL_DAY, calendarEvent.allDay);
            builder.withValue(Events.EVENT_TIMEZONE, calendarEvent.timezone);
            builder.withValue(Events.RRULE, calendarEvent.recurringRule);
            builder.withValue(Events.RDATE, calendarEvent.recurringDate);
            operations.add(builder.build());
        }
        // All inserts in the list go to the calendar authority in a single applyBatch call. A
        // provider failure propagates to the caller.
        ApiEnvironment.getAppContext().getContentResolver().applyBatch(android.provider.CalendarContract.AUTHORITY, operations);
    }
    
    /**
     * Copies the event's scalar columns from the entity values, then walks its sub-values to add
     * attendees and reminder minutes.
     */
    public static CalendarEvent fromEventEntity(Entity entity) {
        ContentValues entityValues = entity.getEntityValues();
        String title = entityValues.getAsString(Events.TITLE);
        String location = entityValues.getAsString(Events.EVENT_LOCATION);
        String description = entityValues.getAsString(Events.DESCRIPTION);
        Long startTime = entityValues.getAsLong(Events.DTSTART);
        Long endTime = entityValues.getAsLong(Events.DTEND);
        String duration = entityValues.getAsString(Events.DURATION);
        // getAsBoolean returns a boxed value, so assigning it to a primitive requires ALL_DAY to
        // be present.
        boolean allDay = entityValues.getAsBoolean(Events.ALL_DAY);
        String timezone = entityValues.getAsString(Events.EVENT_TIMEZONE);
        String recurringRule = entityValues.getAsString(Events.RRULE);
        String recurringDate = entityValues.getAsString(Events.RDATE);
        
        CalendarEvent event = new CalendarEvent();
        event.setTitle(title);
        event.setLocation(location);
        event.setDescription(description);
        event.setStartTime(startTime);
        event.setEndTime(endTime);
        event.setDuration(duration);
        event.setAllDay(allDay);
        event.setTimezone(timezone);
        event.setRecurringRule(recurringRule);
        event.setRecurringDate(recurringDate);
        
        // Each sub-row is classified by its URI string. Rows that match neither constant are
        // skipped.
        for (NamedContentValues namedContentValues : entity.getSubValues()) {
            String key = namedContentValues.uri.toString();
            ContentValues values = namedContentValues.values;
            if (key.equals(CALENDAR_ATTENDEE_URI)) {
                String attendeeName = values.getAsString(android.provider.CalendarContract.Attendees.ATTENDEE_NAME);
                String attendeeEmail = values.getAsString(android.provider.CalendarContract.Attendees.ATTENDEE_EMAIL);
                Integer attendeeType = values.getAsInteger(android.provider.CalendarContract.Attendees.ATTENDEE_TYPE);
                event.addAttendee(new Attendee(attendeeName, attendeeEmail, attendeeType));
            }else if (key.equals(CALENDAR_REMINDER_URI)) {
                Integer minute = values.getAsInteger(android.provider.CalendarContract.Reminders.MINUTES);
                event.addReminderMinute(minute);
            }
        }
        return event;
    }
    
    public static String toXml(List<CalendarEvent> calendarEvents) throws Exception {
        return AbstractCustomModel.toXml("CalendarEvents", calendarEvents);
    }
    
    /**
     * Parses a whole backup document. The first tag must be CalendarEvents, otherwise an
     * IllegalArgumentException is thrown, and each CalendarEvent start tag below it becomes one
     * event.
     */
    public static List<CalendarEvent> fromXml(String xml) throws Exception {
        Reader in = new StringReader(xml); 
        List<CalendarEvent> calendarEvents;
        try {
            calendarEvents = new ArrayList<CalendarEvent>();
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
            xmlPullParser.setInput(in);
            // From the start of the document, next() lands on the first tag, so getName here is
            // the root element name.
            xmlPullParser.next();
            if (!"CalendarEvents".equals(xmlPullParser.getName())) {
                throw new IllegalArgumentException("Xml root tag must be 'CalendarEvents'");
            } 
            // After readFromXml returns, the parser sits on the CalendarEvent end tag, and the
            // next() at the end of this loop moves past it.
            while(xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT){
                if(xmlPullParser.getEventType() == XmlPullParser.START_TAG){
                    if("CalendarEvent".equals(xmlPullParser.getName())){
                        calendarEvents.add(readFromXml(xmlPullParser));
                    }
                }
                xmlPullParser.next();
            }
        } finally {
            // The reader is closed whether parsing succeeds or throws.
            in.close();
        }
        return calendarEvents;
    }
    
    @Override
    public void writeToXml(XmlSerializer serializer) throws Exception {
        serializer.startTag(null, "CalendarEvent");
        if(!TextUtils.isEmpty(title)){
            serializer.startTag(null, "Title");
            serializer.cdsect(title);
            serializer.endTag(null, "Title");
        }
        
        if(!TextUtils.isEmpty(location)){
            serializer.startTag(null, "Location");
            serializer.cdsect(location);
            serializer.endTag(null, "Location");
        }
        
        if(!TextUtils.isEmpty(description)){
            serializer.startTag(null, "Description");
            serializer.cdsect(description);
            serializer.endTag(null, "Description");
        }
        
        serializer.startTag(null, "AllDay");
        serializer.text(String.valueOf(allDay));
        serializer.endTag(null, "AllDay");
        
        serializer.startTag(null, "Timezone");
        // String.valueOf turns a null timezone into the text "null", so the tag is present even
        // when no timezone is set.
        serializer.text(String.valueOf(timezone));
        serializer.endTag(null, "Timezone");
        
        serializer.startTag(null, "StartTime");
        serializer.text(String.valueOf(startTime));
        serializer.endTag(null, "StartTime");
        
        // Mirrors the insert rule: with an endTime, only EndTime is written. Without one, Duration
        // is written, along with any recurrence rule or date. Recurrence fields are therefore
        // never written for events that have an endTime.
        if(endTime != null){
            serializer.startTag(null, "EndTime");
            serializer.text(String.valueOf(endTime));
            serializer.endTag(null, "EndTime");
        } else {
            serializer.startTag(null, "Duration");
            serializer.text(duration);
            serializer.endTag(null, "Duration");
            
            if(!TextUtils.isEmpty(recurringRule)){
                serializer.startTag(null, "RecurringRule");
                serializer.text(recurringRule);
                serializer.endTag(null, "RecurringRule");
            }
            
            if(!TextUtils.isEmpty(recurringDate)){
                serializer.startTag(null, "RecurringDate");
                serializer.text(recurringDate);
                serializer.endTag(null, "RecurringDate");
            }
        }
        
        // Each reminder becomes a Minute child. A null or empty list writes no Reminders element,
        // which readFromXml treats as having no reminders.
        if(reminderMinutes != null && !reminderMinutes.isEmpty()){
            serializer.startTag(null, "Reminders");
            for(Integer minute : reminderMinutes){
                serializer.startTag(null, "Minute");
                serializer.text(String.valueOf(minute));
                serializer.endTag(null, "Minute");
            }
            serializer.endTag(null, "Reminders");
        }
        
        if(attendees != null && !attendees.isEmpty()){
            serializer.startTag(null, "Attendees");
            for(Attendee attendee : attendees){
                serializer.startTag(null, "Attendee");
                if(!TextUtils.isEmpty(attendee.name)){
                    serializer.startTag(null, "Name");
                    serializer.cdsect(attendee.name);
                    serializer.endTag(null, "Name");
                }
                if(!TextUtils.isEmpty(attendee.email)){
                    serializer.startTag(null, "Email");
                    serializer.cdsect(attendee.email);
                    serializer.endTag(null, "Email");
                }
                // Type is written only when it is set.
                if(attendee.type != null){
                    serializer.startTag(null, "Type");
                    serializer.text(String.valueOf(attendee.type));
                    serializer.endTag(null, "Type");
                }
                serializer.endTag(null, "Attendee");
            }
            serializer.endTag(null, "Attendees");
        }
        
        serializer.endTag(null, "CalendarEvent");
        
    }
    
    /**
     * Expects the parser to be positioned on a CalendarEvent start tag and returns null otherwise.
     * It consumes events up to the matching end tag and leaves the parser there.
     */
    public static CalendarEvent readFromXml(XmlPullParser xmlPullParser) throws Exception {
        if("CalendarEvent".equals(xmlPullParser.getName())){
            CalendarEvent calendarEvent = new CalendarEvent();
            xmlPullParser.next();
            // The loop stops only on an end tag named CalendarEvent, so end tags of child elements
            // are stepped over.
            while(xmlPullParser.getEventType() != XmlPullParser.END_TAG || !"CalendarEvent".equals(xmlPullParser.getName())){
                if(xmlPullParser.getEventType() == XmlPullParser.START_TAG){
                    String currentTag = xmlPullParser.getName();
                    if("Title".equals(currentTag)){
                        // nextText reads the element's text and leaves the parser on that
                        // element's end tag. The next() at the bottom of the loop then moves past
                        // it.
                        calendarEvent.setTitle(xmlPullParser.nextText());
                    } else if("Location".equals(currentTag)){
                        calendarEvent.setLocation(xmlPullParser.nextText());
                    } else if("Description".equals(currentTag)){
                        calendarEvent.setDescription(xmlPullParser.nextText());
                    } else if("AllDay".equals(currentTag)){
                        calendarEvent.setAllDay(Boolean.valueOf(xmlPullParser.nextText()));
                    } else if("Timezone".equals(currentTag)){
                        calendarEvent.setTimezone(xmlPullParser.nextText());
                    } else if("StartTime".equals(currentTag)){
                        // Long.valueOf throws on non-numeric text, and that aborts the whole
                        // fromXml call.
                        calendarEvent.setStartTime(Long.valueOf(xmlPullParser.nextText()));
                    } else if("EndTime".equals(currentTag)){
                        calendarEvent.setEndTime(Long.valueOf(xmlPullParser.nextText()));
                    } else if("Duration".equals(currentTag)){
                        calendarEvent.setDuration(xmlPullParser.nextText());
                    } else if("RecurringRule".equals(currentTag)){
                        calendarEvent.setRecurringRule(xmlPullParser.nextText());
                    } else if("RecurringDate".equals(currentTag)){
                        calendarEvent.setRecurringDate(xmlPullParser.nextText());
                    } else if("Reminders".equals(currentTag)){
                        xmlPullParser.next();
                        while(xmlPullParser.getEventType() != XmlPullParser.END_TAG || !"Reminders".equals(xmlPullParser.getName())){
                            if(xmlPullParser.getEventType() == XmlPullParser.TEXT){
                                calendarEvent.addReminderMinute(Integer.valueOf(xmlPullParser.getText()));
                            }
                            xmlPullParser.next();
                        }
                    } else if("Attendees".equals(currentTag)){
                        // Each Attendee start tag is handed to readAttendeeFromXml, which returns
                        // on the Attendee end tag. The following next() continues the scan toward
                        // the Attendees end tag.
                        xmlPullParser.next();
                        while(xmlPullParser.getEventType() != XmlPullParser.END_TAG || !"Attendees".equals(xmlPullParser.getName())){
                            if(xmlPullParser.getEventType() == XmlPullParser.START_TAG && "Attendee".equals(xmlPullParser.getName())){
                                calendarEvent.addAttendee(readAttendeeFromXml(xmlPullParser));
                            }
                            xmlPullParser.next();
                        }
                    }
                }
                xmlPullParser.next();
            }
            return calendarEvent;
        }
        return null;
    }
    
    /**
     * Starts on an Attendee start tag. Every child element is read with nextText, and empty values
     * are ignored, so absent or blank fields stay null.
     */
    private static Attendee readAttendeeFromXml(XmlPullParser xmlPullParser) throws Exception {
        Attendee attendee = new Attendee();
        xmlPullParser.next();
        // The loop ends on the Attendee end tag. A Type of "null", written by older backups for an
        // unset type, leaves the type null.
        while(xmlPullParser.getEventType() != XmlPullParser.END_TAG || !"Attendee".equals(xmlPullParser.getName())){
            if(xmlPullParser.getEventType() == XmlPullParser.START_TAG){
                String currentTag = xmlPullParser.getName();
                String value = xmlPullParser.nextText();
                if (!TextUtils.isEmpty(value)) {
                    if("Name".equals(currentTag)){
                        attendee.setName(value);
                    } else if("Email".equals(currentTag)){
                        attendee.setEmail(value);
                    } else if("Type".equals(currentTag) && !"null".equals(value)){
                        // Integer.valueOf throws on non-numeric text other than "null".
                        attendee.setType(Integer.valueOf(value));
                    }
                }
            }
            xmlPullParser.next();
        }
        return attendee;
    }

    @Override
    public String toString() {
        return "CalendarEvent [title=" + title + ", location=" + location + ", description=" + description + ", startTime=" + startTime + ", endTime=" + endTime + ", duration="
                + duration + ", allDay=" + allDay + ", timezone=" + timezone + ", recurringRule=" + recurringRule + ", recurringDate=" + recurringDate + ", reminderMinutes="
                + reminderMinutes + ", attendees=" + attendees + "]";
    }

    /**
     * Hashes the same ten scalar fields that equals compares, using Boolean's 1231 and 1237 for
     * allDay. Reminder minutes and attendees do not affect the result.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (allDay ? 1231 : 1237);
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((duration == null) ? 0 : duration.hashCode());
        result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((recurringDate == null) ? 0 : recurringDate.hashCode());
        result = prime * result + ((recurringRule == null) ? 0 : recurringRule.hashCode());
        result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
        result = prime * result + ((timezone == null) ? 0 : timezone.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    /**
     * Two events are equal when every scalar field matches, with null equal only to null. Events
     * that differ only in reminders or attendees compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CalendarEvent other = (CalendarEvent) obj;
        if (allDay != other.allDay)
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (duration == null) {
            if (other.duration != null)
                return false;
        } else if (!duration.equals(other.duration))
            return false;
        if (endTime == null) {
            if (other.endTime != null)
                return false;
        } else if (!endTime.equals(other.endTime))
            return false;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (recurringDate == null) {
            if (other.recurringDate != null)
                return false;
        } else if (!recurringDate.equals(other.recurringDate))
            return false;
        if (recurringRule == null) {
            if (other.recurringRule != null)
                return false;
        } else if (!recurringRule.equals(other.recurringRule))
            return false;
        if (startTime == null) {
            if (other.startTime != null)
                return false;
        } else if (!startTime.equals(other.startTime))
            return false;
        if (timezone == null) {
            if (other.timezone != null)
                return false;
        } else if (!timezone.equals(other.timezone))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }

    /**
     * One attendee row read from the provider or from XML. Any of its fields may be null.
     */
    public static class Attendee implements Serializable{
        
        private static final long serialVersionUID = 6914805237777449020L;
        
        private String name;
        private String email;
        /**
         * Kept boxed so that an unset type can stay null. writeToXml omits the Type tag in that
         * case.
         */
        private Integer type;
        
        public Attendee(){
            super();
        }
        
        public Attendee(String name, String email, Integer type) {
            super();
            this.name = name;
            this.email = email;
            this.type = type;
        }

        public String getName() {
            return name;
        }
        public String getEmail() {
            return email;
        }
        public Integer getType() {
            return type;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setEmail(String email) {
            this.email = email;
        }
        public void setType(Integer type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Attendee [name=" + name + ", email=" + email + ", type=" + type + "]";
        }
    }
    
}
