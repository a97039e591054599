package com.obvetor.vcard;

import android.content.ContentProviderOperation;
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
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One contact as read from a vCard: its name and its lists of phones, e-mails, instant-messaging
 * (and SIP) addresses, postal addresses, organizations, notes and groups, and its birthday. Each
 * element can write itself as a ContactsContract data row, for a raw contact inserted in the same
 * batch (by back-reference index) or for an existing one (by id). Elements compare by value.
 * A list getter returns null when the contact has no element of that kind.
 */
public class VCardEntry {

    /** vCard property names of instant messengers, to their ContactsContract protocol. */
    public static final Map<String, Integer> sImMap;

    static {
        Map<String, Integer> m = new HashMap<String, Integer>();
        m.put("X-AIM", Im.PROTOCOL_AIM);
        m.put("X-MSN", Im.PROTOCOL_MSN);
        m.put("X-YAHOO", Im.PROTOCOL_YAHOO);
        m.put("X-SKYPE-USERNAME", Im.PROTOCOL_SKYPE);
        m.put("X-QQ", Im.PROTOCOL_QQ);
        m.put("X-GOOGLE-TALK", Im.PROTOCOL_GOOGLE_TALK);
        m.put("X-ICQ", Im.PROTOCOL_ICQ);
        m.put("X-JABBER", Im.PROTOCOL_JABBER);
        m.put("X-NETMEETING", Im.PROTOCOL_NETMEETING);
        sImMap = Collections.unmodifiableMap(m);
    }

    /** A part of a contact that can be written as a data row. */
    public interface EntryElement {
        void constructInsertOperation(List<ContentProviderOperation> operationList, int backReferenceIndex);

        void constructInsertOperation(List<ContentProviderOperation> operationList, String rawContactId);
    }

    /** Builds the row insert and lets each kind add its values. */
    abstract static class Element implements EntryElement {
        abstract String mimeType();

        abstract void putValues(ContentProviderOperation.Builder builder);

        /** The values compared by equals and hashCode. */
        abstract Object[] key();

        @Override
        public void constructInsertOperation(List<ContentProviderOperation> operationList, int backReferenceIndex) {
            ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            b.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReferenceIndex);
            finish(b, operationList);
        }

        @Override
        public void constructInsertOperation(List<ContentProviderOperation> operationList, String rawContactId) {
            ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            b.withValue(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(rawContactId));
            finish(b, operationList);
        }

        private void finish(ContentProviderOperation.Builder b, List<ContentProviderOperation> operationList) {
            b.withValue(ContactsContract.Data.MIMETYPE, mimeType());
            putValues(b);
            operationList.add(b.build());
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && Arrays.equals(key(), ((Element) o).key());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(key());
        }
    }

    public static class NameData extends Element {
        public String mFamily;
        public String mGiven;
        public String mMiddle;
        public String mPrefix;
        public String mSuffix;
        public String mPhoneticFamily;
        public String mPhoneticGiven;
        public String mPhoneticMiddle;
        public String displayName;

        public void setFamily(String family) {
            mFamily = family;
        }

        public void setGiven(String given) {
            mGiven = given;
        }

        public void setMiddle(String middle) {
            mMiddle = middle;
        }

        public void setPrefix(String prefix) {
            mPrefix = prefix;
        }

        public void setSuffix(String suffix) {
            mSuffix = suffix;
        }

        @Override
        String mimeType() {
            return StructuredName.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(StructuredName.FAMILY_NAME, mFamily);
            b.withValue(StructuredName.GIVEN_NAME, mGiven);
            b.withValue(StructuredName.MIDDLE_NAME, mMiddle);
            b.withValue(StructuredName.PREFIX, mPrefix);
            b.withValue(StructuredName.SUFFIX, mSuffix);
            b.withValue(StructuredName.PHONETIC_FAMILY_NAME, mPhoneticFamily);
            b.withValue(StructuredName.PHONETIC_GIVEN_NAME, mPhoneticGiven);
            b.withValue(StructuredName.PHONETIC_MIDDLE_NAME, mPhoneticMiddle);
            b.withValue(StructuredName.DISPLAY_NAME, displayName);
        }

        @Override
        Object[] key() {
            return new Object[]{mFamily, mGiven, mMiddle, mPrefix, mSuffix, mPhoneticFamily, mPhoneticGiven,
                    mPhoneticMiddle, displayName};
        }
    }

    public static class PhoneData extends Element {
        private final String mNumber;
        private final int mType;
        private final String mLabel;
        private final boolean mIsPrimary;

        /** A null type counts as TYPE_OTHER. */
        public PhoneData(String number, Integer type, String label, boolean isPrimary) {
            mNumber = number;
            mType = type == null ? Phone.TYPE_OTHER : type;
            mLabel = label;
            mIsPrimary = isPrimary;
        }

        public String getNumber() {
            return mNumber;
        }

        public int getType() {
            return mType;
        }

        public String getLabel() {
            return mLabel;
        }

        public boolean isPrimary() {
            return mIsPrimary;
        }

        @Override
        String mimeType() {
            return Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(Phone.NUMBER, mNumber);
            b.withValue(Phone.TYPE, mType);
            if (mType == Phone.TYPE_CUSTOM) {
                b.withValue(Phone.LABEL, mLabel);
            }
            if (mIsPrimary) {
                b.withValue(ContactsContract.Data.IS_PRIMARY, 1);
            }
        }

        @Override
        Object[] key() {
            return new Object[]{mNumber, mType, mType == Phone.TYPE_CUSTOM ? mLabel : null};
        }
    }

    public static class EmailData extends Element {
        private final String mAddress;
        private final int mType;
        private final String mLabel;
        private final boolean mIsPrimary;

        public EmailData(String address, int type, String label, boolean isPrimary) {
            mAddress = address;
            mType = type;
            mLabel = label;
            mIsPrimary = isPrimary;
        }

        public String getAddress() {
            return mAddress;
        }

        public int getType() {
            return mType;
        }

        public String getLabel() {
            return mLabel;
        }

        public boolean isPrimary() {
            return mIsPrimary;
        }

        @Override
        String mimeType() {
            return Email.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(Email.ADDRESS, mAddress);
            b.withValue(Email.TYPE, mType);
            if (mType == Email.TYPE_CUSTOM) {
                b.withValue(Email.LABEL, mLabel);
            }
            if (mIsPrimary) {
                b.withValue(ContactsContract.Data.IS_PRIMARY, 1);
            }
        }

        @Override
        Object[] key() {
            return new Object[]{mAddress, mType, mType == Email.TYPE_CUSTOM ? mLabel : null};
        }
    }

    /**
     * A SIP address, or an instant-messaging address read from an "X-..." property (the label is
     * then the messenger's name without "X-", type 0).
     */
    public static class SipData extends Element {
        private final String mAddress;
        private final int mType;
        private final String mLabel;
        private final boolean mIsPrimary;

        public SipData(String address, Integer type, String label, boolean isPrimary) {
            mAddress = address;
            mType = type == null ? 0 : type;
            mLabel = label;
            mIsPrimary = isPrimary;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getLabel() {
            return mLabel;
        }

        public boolean isPrimary() {
            return mIsPrimary;
        }

        @Override
        String mimeType() {
            return SipAddress.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(SipAddress.SIP_ADDRESS, mAddress);
            b.withValue(SipAddress.TYPE, mType == 0 ? SipAddress.TYPE_CUSTOM : mType);
            b.withValue(SipAddress.LABEL, mLabel);
            if (mIsPrimary) {
                b.withValue(ContactsContract.Data.IS_PRIMARY, 1);
            }
        }

        @Override
        Object[] key() {
            return new Object[]{mAddress, mType, mLabel};
        }
    }

    /** An instant-messaging address: protocol (or -1 with a custom protocol name). */
    public static class ImData extends Element {
        private final int mProtocol;
        private final String mCustomProtocol;
        private final String mAddress;
        private final int mType;
        private final boolean mIsPrimary;

        public ImData(int protocol, String customProtocol, String address, int type, boolean isPrimary) {
            mProtocol = protocol;
            mCustomProtocol = customProtocol;
            mAddress = address;
            mType = type;
            mIsPrimary = isPrimary;
        }

        @Override
        String mimeType() {
            return Im.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(Im.TYPE, mType);
            b.withValue(Im.PROTOCOL, mProtocol);
            b.withValue(Im.DATA, mAddress);
            if (mProtocol == Im.PROTOCOL_CUSTOM) {
                b.withValue(Im.CUSTOM_PROTOCOL, mCustomProtocol);
            }
            if (mIsPrimary) {
                b.withValue(ContactsContract.Data.IS_PRIMARY, 1);
            }
        }

        @Override
        Object[] key() {
            return new Object[]{mProtocol, mCustomProtocol, mAddress, mType};
        }
    }

    public static class PostalData extends Element {
        private final String mPobox;
        private final String mExtendedAddress;
        private final String mStreet;
        private final String mLocalty;
        private final String mRegion;
        private final String mPostalCode;
        private final String mCountry;
        private final int mType;
        private final String mLabel;
        private final boolean mIsPrimary;
        private final int mVCardType;

        public PostalData(String pobox, String extendedAddress, String street, String localty, String region,
                String postalCode, String country, int type, String label, boolean isPrimary, int vcardType) {
            mPobox = pobox;
            mExtendedAddress = extendedAddress;
            mStreet = street;
            mLocalty = localty;
            mRegion = region;
            mPostalCode = postalCode;
            mCountry = country;
            mType = type;
            mLabel = label;
            mIsPrimary = isPrimary;
            mVCardType = vcardType;
        }

        String[] parts() {
            return new String[]{mPobox, mExtendedAddress, mStreet, mLocalty, mRegion, mPostalCode, mCountry};
        }

        int getType() {
            return mType;
        }

        @Override
        String mimeType() {
            return StructuredPostal.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(StructuredPostal.TYPE, mType);
            if (mType == StructuredPostal.TYPE_CUSTOM) {
                b.withValue(StructuredPostal.LABEL, mLabel);
            }
            String street = TextUtils.isEmpty(mExtendedAddress) ? mStreet
                    : (TextUtils.isEmpty(mStreet) ? mExtendedAddress : mStreet + " " + mExtendedAddress);
            b.withValue(StructuredPostal.POBOX, mPobox);
            b.withValue(StructuredPostal.STREET, street);
            b.withValue(StructuredPostal.CITY, mLocalty);
            b.withValue(StructuredPostal.REGION, mRegion);
            b.withValue(StructuredPostal.POSTCODE, mPostalCode);
            b.withValue(StructuredPostal.COUNTRY, mCountry);
            if (mIsPrimary) {
                b.withValue(ContactsContract.Data.IS_PRIMARY, 1);
            }
        }

        @Override
        Object[] key() {
            return new Object[]{mPobox, mExtendedAddress, mStreet, mLocalty, mRegion, mPostalCode, mCountry, mType,
                    mType == StructuredPostal.TYPE_CUSTOM ? mLabel : null};
        }
    }

    public static class OrganizationData extends Element {
        private final String mOrganizationName;
        private final String mDepartmentName;
        private String mTitle;
        private final String mPhoneticName;
        private final int mType;
        private final boolean mIsPrimary;

        public OrganizationData(String organizationName, String departmentName, String title, String phoneticName,
                Integer type, boolean isPrimary) {
            mOrganizationName = organizationName;
            mDepartmentName = departmentName;
            mTitle = title;
            mPhoneticName = phoneticName;
            mType = type == null ? Organization.TYPE_WORK : type;
            mIsPrimary = isPrimary;
        }

        String getOrganizationName() {
            return mOrganizationName;
        }

        String getDepartmentName() {
            return mDepartmentName;
        }

        String getTitle() {
            return mTitle;
        }

        void setTitle(String title) {
            mTitle = title;
        }

        @Override
        String mimeType() {
            return Organization.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(Organization.TYPE, mType);
            b.withValue(Organization.COMPANY, mOrganizationName);
            b.withValue(Organization.DEPARTMENT, mDepartmentName);
            b.withValue(Organization.TITLE, mTitle);
            b.withValue(Organization.PHONETIC_NAME, mPhoneticName);
            if (mIsPrimary) {
                b.withValue(ContactsContract.Data.IS_PRIMARY, 1);
            }
        }

        @Override
        Object[] key() {
            return new Object[]{mOrganizationName, mDepartmentName, mTitle, mPhoneticName};
        }
    }

    public static class BirthdayData extends Element {
        private final String mBirthday;

        public BirthdayData(String birthday) {
            mBirthday = birthday;
        }

        String getBirthday() {
            return mBirthday;
        }

        @Override
        String mimeType() {
            return Event.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(Event.START_DATE, mBirthday);
            b.withValue(Event.TYPE, Event.TYPE_BIRTHDAY);
        }

        @Override
        Object[] key() {
            return new Object[]{mBirthday};
        }
    }

    public static class NoteData extends Element {
        private final String mNote;

        public NoteData(String note) {
            mNote = note;
        }

        String getNote() {
            return mNote;
        }

        @Override
        String mimeType() {
            return Note.CONTENT_ITEM_TYPE;
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(Note.NOTE, mNote);
        }

        @Override
        Object[] key() {
            return new Object[]{mNote};
        }
    }

    /**
     * A group the contact belongs to: its name, and the local group's row id once known (the row
     * is only written with an id).
     */
    public static class GroupData extends Element {
        public Long mGroupId;
        public String mGroupName;

        @Override
        String mimeType() {
            return GroupMembership.CONTENT_ITEM_TYPE;
        }

        @Override
        public void constructInsertOperation(List<ContentProviderOperation> operationList, int backReferenceIndex) {
            if (mGroupId != null) {
                super.constructInsertOperation(operationList, backReferenceIndex);
            }
        }

        @Override
        public void constructInsertOperation(List<ContentProviderOperation> operationList, String rawContactId) {
            if (mGroupId != null) {
                super.constructInsertOperation(operationList, rawContactId);
            }
        }

        @Override
        void putValues(ContentProviderOperation.Builder b) {
            b.withValue(GroupMembership.GROUP_ROW_ID, mGroupId);
        }

        @Override
        Object[] key() {
            return new Object[]{mGroupName};
        }
    }

    private final NameData mNameData = new NameData();
    private List<PhoneData> mPhoneList;
    private List<EmailData> mEmailList;
    private List<SipData> mSipList;
    private List<PostalData> mPostalList;
    private List<OrganizationData> mOrganizationList;
    private List<NoteData> mNoteList;
    private List<GroupData> mGroupList;
    private BirthdayData mBirthday;
    private boolean mHasName;

    private static <T> List<T> add(List<T> list, T item) {
        if (list == null) {
            list = new ArrayList<T>();
        }
        list.add(item);
        return list;
    }

    NameData editName() {
        mHasName = true;
        return mNameData;
    }

    void addPhone(PhoneData d) {
        mPhoneList = add(mPhoneList, d);
    }

    void addEmail(EmailData d) {
        mEmailList = add(mEmailList, d);
    }

    void addSip(SipData d) {
        mSipList = add(mSipList, d);
    }

    void addPostal(PostalData d) {
        mPostalList = add(mPostalList, d);
    }

    void addOrganization(OrganizationData d) {
        mOrganizationList = add(mOrganizationList, d);
    }

    void addNote(NoteData d) {
        mNoteList = add(mNoteList, d);
    }

    void addGroup(GroupData d) {
        mGroupList = add(mGroupList, d);
    }

    void setBirthday(BirthdayData d) {
        mBirthday = d;
    }

    /** The name, or null when the vCard had none. */
    public NameData getNameData() {
        return mHasName ? mNameData : null;
    }

    public List<PhoneData> getPhoneList() {
        return mPhoneList;
    }

    public List<EmailData> getEmailList() {
        return mEmailList;
    }

    public List<SipData> getSipList() {
        return mSipList;
    }

    public List<PostalData> getPostalList() {
        return mPostalList;
    }

    public List<OrganizationData> getOrganizationList() {
        return mOrganizationList;
    }

    public List<NoteData> getNotes() {
        return mNoteList;
    }

    public List<GroupData> getGroupList() {
        return mGroupList;
    }

    public BirthdayData getBirthdayData() {
        return mBirthday;
    }

    /**
     * The name to show: the formatted name, else one built from the name parts, else the first
     * phone number or e-mail address; "" when there is none.
     */
    public String getDisplayName() {
        if (mHasName) {
            if (!TextUtils.isEmpty(mNameData.displayName)) {
                return mNameData.displayName;
            }
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{mNameData.mPrefix, mNameData.mFamily, mNameData.mMiddle,
                    mNameData.mGiven, mNameData.mSuffix}) {
                if (!TextUtils.isEmpty(part)) {
                    // CJK parts join without a space, as in 李四
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) < 0x2E80 && part.charAt(0) < 0x2E80) {
                        sb.append(' ');
                    }
                    sb.append(part);
                }
            }
            if (sb.length() > 0) {
                mNameData.displayName = sb.toString();
                return mNameData.displayName;
            }
        }
        if (mPhoneList != null) {
            return mPhoneList.get(0).getNumber();
        }
        if (mEmailList != null) {
            return mEmailList.get(0).getAddress();
        }
        return "";
    }
}
