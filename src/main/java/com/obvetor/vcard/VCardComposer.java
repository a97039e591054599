package com.obvetor.vcard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts one raw contact at a time (its data rows grouped by MIME type) and
 * writes them as vCard 3.0 text. With a map of raw contact ids to server ids only those contacts
 * are read, and getCurrentServerId gives the current one's server id. Call init() first and
 * terminate() at the end.
 */
public class VCardComposer {
    private final Context context;
    private final int vcardType;
    private final Map<Long, String> rawId2ServerId;
    private Cursor cursor;
    private String currentRawContactId;
    private String errorReason = "";
    private final Map<Long, String> groupTitles = new HashMap<Long, String>();

    public VCardComposer(Context context, int vcardType) {
        this(context, vcardType, null);
    }

    public VCardComposer(Context context, int vcardType, Map<Long, String> rawId2ContentHash) {
        this.context = context;
        this.vcardType = vcardType;
        this.rawId2ServerId = rawId2ContentHash;
    }

    /** Opens the contact list; false (with getErrorReason) when it cannot be read. */
    public boolean init() {
        ContentResolver resolver = context.getContentResolver();
        StringBuilder selection = new StringBuilder(RawContacts.DELETED + "=0");
        List<String> args = new ArrayList<String>();
        if (rawId2ServerId != null) {
            selection.append(" AND ").append(RawContacts._ID).append(" IN (");
            int n = 0;
            for (Long id : rawId2ServerId.keySet()) {
                selection.append(n++ == 0 ? "?" : ",?");
                args.add(String.valueOf(id));
            }
            if (n == 0) {
                selection.append("NULL");
            }
            selection.append(")");
        }
        try {
            cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, selection.toString(),
                    args.toArray(new String[args.size()]), RawContacts._ID);
        } catch (RuntimeException e) {
            errorReason = "cannot read contacts: " + e.getMessage();
            return false;
        }
        if (cursor == null) {
            errorReason = "the contacts provider gave no answer";
            return false;
        }
        loadGroupTitles(resolver);
        cursor.moveToFirst();
        return true;
    }

    private void loadGroupTitles(ContentResolver resolver) {
        Cursor c = null;
        try {
            c = resolver.query(ContactsContract.Groups.CONTENT_URI,
                    new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, null, null, null);
            while (c != null && c.moveToNext()) {
                groupTitles.put(c.getLong(0), c.getString(1));
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public String getErrorReason() {
        return errorReason;
    }

    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public boolean isAfterLast() {
        return cursor == null || cursor.isAfterLast();
    }

    /** The data rows of the current raw contact by MIME type; moves on to the next contact. */
    public Map<String, List<ContentValues>> createOneEntry() {
        Map<String, List<ContentValues>> map = new LinkedHashMap<String, List<ContentValues>>();
        if (isAfterLast()) {
            return map;
        }
        currentRawContactId = cursor.getString(0);
        Cursor data = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{currentRawContactId}, null);
        try {
            while (data != null && data.moveToNext()) {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(data, cv);
                String mime = cv.getAsString(ContactsContract.Data.MIMETYPE);
                List<ContentValues> list = map.get(mime);
                if (list == null) {
                    list = new ArrayList<ContentValues>();
                    map.put(mime, list);
                }
                list.add(cv);
            }
        } finally {
            if (data != null) {
                data.close();
            }
        }
        cursor.moveToNext();
        return map;
    }

    public String getCurrentRawContactId() {
        return currentRawContactId;
    }

    /** The server id the caller gave for the current contact, or null. */
    public String getCurrentServerId() {
        if (rawId2ServerId == null || currentRawContactId == null) {
            return null;
        }
        return rawId2ServerId.get(Long.valueOf(currentRawContactId));
    }

    /**
     * The contact's data rows as a vCard 3.0. Photos are not written (withPhoto is accepted for
     * the callers that ask for them).
     */
    public String buildVCard(Map<String, List<ContentValues>> rows, boolean withPhoto) {
        StringBuilder sb = new StringBuilder();
        line(sb, "BEGIN", null, "VCARD");
        line(sb, "VERSION", null, "3.0");
        List<ContentValues> names = rows.get(StructuredName.CONTENT_ITEM_TYPE);
        ContentValues name = names != null && !names.isEmpty() ? names.get(0) : new ContentValues();
        line(sb, "N", null, esc(name.getAsString(StructuredName.FAMILY_NAME)) + ";"
                + esc(name.getAsString(StructuredName.GIVEN_NAME)) + ";" + esc(name.getAsString(StructuredName.MIDDLE_NAME))
                + ";" + esc(name.getAsString(StructuredName.PREFIX)) + ";" + esc(name.getAsString(StructuredName.SUFFIX)));
        line(sb, "FN", null, esc(name.getAsString(StructuredName.DISPLAY_NAME)));
        optional(sb, "X-PHONETIC-FIRST-NAME", name.getAsString(StructuredName.PHONETIC_GIVEN_NAME));
        optional(sb, "X-PHONETIC-MIDDLE-NAME", name.getAsString(StructuredName.PHONETIC_MIDDLE_NAME));
        optional(sb, "X-PHONETIC-LAST-NAME", name.getAsString(StructuredName.PHONETIC_FAMILY_NAME));

        for (ContentValues cv : list(rows, Phone.CONTENT_ITEM_TYPE)) {
            String number = cv.getAsString(Phone.NUMBER);
            if (!TextUtils.isEmpty(number)) {
                line(sb, "TEL", params(phoneTypes(cv.getAsInteger(Phone.TYPE)), cv.getAsString(Phone.LABEL),
                        cv.getAsInteger(Phone.TYPE), Phone.TYPE_CUSTOM, isPrimary(cv)), esc(number));
            }
        }
        for (ContentValues cv : list(rows, Email.CONTENT_ITEM_TYPE)) {
            String address = cv.getAsString(Email.ADDRESS);
            if (!TextUtils.isEmpty(address)) {
                Integer t = cv.getAsInteger(Email.TYPE);
                String type = t == null ? "INTERNET" : t == Email.TYPE_HOME ? "HOME" : t == Email.TYPE_WORK ? "WORK"
                        : t == Email.TYPE_MOBILE ? "CELL" : "INTERNET";
                line(sb, "EMAIL", params(type, cv.getAsString(Email.LABEL), t, Email.TYPE_CUSTOM, isPrimary(cv)), esc(address));
            }
        }
        for (ContentValues cv : list(rows, StructuredPostal.CONTENT_ITEM_TYPE)) {
            Integer t = cv.getAsInteger(StructuredPostal.TYPE);
            String type = t == null ? "OTHER" : t == StructuredPostal.TYPE_HOME ? "HOME" : t == StructuredPostal.TYPE_WORK ? "WORK" : "OTHER";
            line(sb, "ADR", params(type, cv.getAsString(StructuredPostal.LABEL), t, StructuredPostal.TYPE_CUSTOM, isPrimary(cv)),
                    esc(cv.getAsString(StructuredPostal.POBOX)) + ";;" + esc(cv.getAsString(StructuredPostal.STREET)) + ";"
                            + esc(cv.getAsString(StructuredPostal.CITY)) + ";" + esc(cv.getAsString(StructuredPostal.REGION)) + ";"
                            + esc(cv.getAsString(StructuredPostal.POSTCODE)) + ";" + esc(cv.getAsString(StructuredPostal.COUNTRY)));
        }
        for (ContentValues cv : list(rows, Organization.CONTENT_ITEM_TYPE)) {
            line(sb, "ORG", null, esc(cv.getAsString(Organization.COMPANY)) + ";" + esc(cv.getAsString(Organization.DEPARTMENT)));
            optional(sb, "TITLE", cv.getAsString(Organization.TITLE));
        }
        for (ContentValues cv : list(rows, Note.CONTENT_ITEM_TYPE)) {
            optional(sb, "NOTE", cv.getAsString(Note.NOTE));
        }
        for (ContentValues cv : list(rows, Event.CONTENT_ITEM_TYPE)) {
            Integer t = cv.getAsInteger(Event.TYPE);
            if (t != null && t == Event.TYPE_BIRTHDAY) {
                optional(sb, "BDAY", cv.getAsString(Event.START_DATE));
            }
        }
        for (ContentValues cv : list(rows, Im.CONTENT_ITEM_TYPE)) {
            String address = cv.getAsString(Im.DATA);
            Integer protocol = cv.getAsInteger(Im.PROTOCOL);
            if (TextUtils.isEmpty(address) || protocol == null) {
                continue;
            }
            String prop = protocol == Im.PROTOCOL_CUSTOM
                    ? (TextUtils.isEmpty(cv.getAsString(Im.CUSTOM_PROTOCOL)) ? null
                    : "X-CUSTOM-IM-" + cv.getAsString(Im.CUSTOM_PROTOCOL).replaceAll("[^A-Za-z0-9-]", ""))
                    : VCardUtils.getPropertyNameForIm(protocol);
            if (prop != null) {
                line(sb, prop, null, esc(address));
            }
        }
        for (ContentValues cv : list(rows, SipAddress.CONTENT_ITEM_TYPE)) {
            optional(sb, "X-SIP", cv.getAsString(SipAddress.SIP_ADDRESS));
        }
        StringBuilder categories = new StringBuilder();
        for (ContentValues cv : list(rows, GroupMembership.CONTENT_ITEM_TYPE)) {
            Long id = cv.getAsLong(GroupMembership.GROUP_ROW_ID);
            String title = id == null ? null : groupTitles.get(id);
            if (!TextUtils.isEmpty(title)) {
                if (categories.length() > 0) {
                    categories.append(',');
                }
                categories.append(esc(title));
            }
        }
        if (categories.length() > 0) {
            line(sb, "CATEGORIES", null, categories.toString());
        }
        line(sb, "END", null, "VCARD");
        return sb.toString();
    }

    public void terminate() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    private static List<ContentValues> list(Map<String, List<ContentValues>> rows, String mime) {
        List<ContentValues> values = rows.get(mime);
        return values == null ? new ArrayList<ContentValues>() : values;
    }

    private static boolean isPrimary(ContentValues cv) {
        Integer p = cv.getAsInteger(ContactsContract.Data.IS_PRIMARY);
        return p != null && p > 0;
    }

    private static String phoneTypes(Integer t) {
        if (t == null) {
            return "VOICE";
        }
        switch (t) {
            case Phone.TYPE_MOBILE:
                return "CELL";
            case Phone.TYPE_HOME:
                return "HOME";
            case Phone.TYPE_WORK:
                return "WORK";
            case Phone.TYPE_WORK_MOBILE:
                return "WORK,CELL";
            case Phone.TYPE_FAX_HOME:
                return "HOME,FAX";
            case Phone.TYPE_FAX_WORK:
                return "WORK,FAX";
            case Phone.TYPE_PAGER:
                return "PAGER";
            default:
                return "VOICE";
        }
    }

    private static String params(String type, String label, Integer actualType, int customType, boolean primary) {
        StringBuilder p = new StringBuilder("TYPE=").append(type);
        if (primary) {
            p.append(",PREF");
        }
        if (actualType != null && actualType == customType && !TextUtils.isEmpty(label)) {
            p.append(";X-LABEL=").append(label.replace(";", " ").replace(":", " "));
        }
        return p.toString();
    }

    private static String esc(String s) {
        return VCardUtils.escape(s);
    }

    private static void optional(StringBuilder sb, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            line(sb, name, null, esc(value));
        }
    }

    private static void line(StringBuilder sb, String name, String params, String value) {
        sb.append(name);
        if (params != null) {
            sb.append(';').append(params);
        }
        sb.append(':').append(value).append("\r\n");
    }
}
