/*
 * Holds one contact's data in a form that can be written to the Android contacts provider as a
 * batch of ContentProviderOperations. The data comes either from per-MIME-type lists of
 * ContentValues read from existing Data rows, or from a parsed VCardEntry. init() turns whichever
 * source was given into name, phone, email, SIP/IM, postal, birthday, note and organization
 * fields. Group memberships are filled by the separate assembleGroupData and copyGroupIds calls.
 * getDisplayName and constructOperations rely on init() having run first; constructOperations then
 * either inserts a new raw contact and points each data row at it by back-reference, or attaches
 * the rows to an existing raw contact id.
 */
package com.obvetor.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.obvetor.vcard.VCardEntry.BirthdayData;
import com.obvetor.vcard.VCardEntry.EmailData;
import com.obvetor.vcard.VCardEntry.GroupData;
import com.obvetor.vcard.VCardEntry.ImData;
import com.obvetor.vcard.VCardEntry.NameData;
import com.obvetor.vcard.VCardEntry.NoteData;
import com.obvetor.vcard.VCardEntry.OrganizationData;
import com.obvetor.vcard.VCardEntry.PhoneData;
import com.obvetor.vcard.VCardEntry.PostalData;
import com.obvetor.vcard.VCardEntry.SipData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The two source fields are transient, so after deserialization both are null. A deserialized
 * holder can only be used if the initialized flag and the assembled fields were already set when
 * it was serialized; otherwise init() throws.
 */
public class ContactHolder implements Serializable {

    public static final String LOG_TAG = "vCard";
    private static final long serialVersionUID = 1L;
    /**
     * Controls two things: whether init() reads SIP address rows or IM rows, and whether mSipList
     * entries are written back as SIP rows or converted to IM rows in constructAllDataOperations.
     * It starts false, and assembleSipData is the only code that sets it.
     */
    private boolean useSip = false;
    /**
     * Source for the vCard constructor; null when the holder was built from provider rows.
     */
    transient private VCardEntry mVCardEntry;
    /**
     * Keyed by the Data CONTENT_ITEM_TYPE strings used in the assemble methods; null when the
     * holder was built from a VCardEntry.
     */
    transient private Map<String, List<ContentValues>> mContentValuesListMap;
    /**
     * The account name and type are only used when constructOperations inserts a new RawContacts
     * row, which happens when mRawContactId is null.
     */
    private String mAccountName;
    private String mAccountType;
    /**
     * When non-null, constructOperations adds data rows to this existing raw contact instead of
     * inserting a new one.
     */
    private String mRawContactId;

    /**
     * Import path: mRawContactId stays null, so constructOperations creates a new raw contact
     * under the given account.
     */
    public ContactHolder(String accountType, String accountName, VCardEntry vcardEntity) {
        this.mAccountType = accountType;
        this.mAccountName = accountName;
        this.mVCardEntry = vcardEntity;
    }

    /**
     * Existing-contact path: the account fields stay null. If the raw contact id is later cleared
     * with setRawContactId(null), the inserted RawContacts row gets null account values.
     */
    public ContactHolder(String rawContactId, Map<String, List<ContentValues>> contentValuesListMap) {

        this.mRawContactId = rawContactId;
        this.mContentValuesListMap = contentValuesListMap;
    }

    /**
     * Rebuilds an IM row from a SipData that assembleImData filled: the stored label is the
     * protocol name without its two-character prefix, and the address is the IM handle.
     */
    private VCardEntry.ImData sipDataToImData(VCardEntry.SipData sipData) {
        final String virtualName = sipData.getLabel();
        final int type;
        final String label;
        // The label is looked up with "X-" put back in front of it. For example, a label "NAME" is
        // looked up as "X-NAME", and on a hit the map's protocol value becomes the type with no
        // label.
        if (VCardEntry.sImMap.containsKey("X-" + virtualName)) {
            type = VCardEntry.sImMap.get("X-" + virtualName);
            label = null;
        } else {
            // If the prefixed name is not in the map, the protocol type is -1 and the raw label is
            // passed on unchanged.
            type = -1;
            label = virtualName;
        }

        return new VCardEntry.ImData(type, label, sipData.getAddress(),
                ContactsContract.CommonDataKinds.Im.TYPE_HOME, sipData.isPrimary());
    }

    /**
     * Returns true if any of the structured name fields is non-empty.
     */
    private boolean containsNonEmptyName(ContentValues contentValues) {
        final String familyName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
        final String middleName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
        final String givenName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
        final String prefix = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.PREFIX);
        final String suffix = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.SUFFIX);
        final String phoneticFamilyName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME);
        final String phoneticMiddleName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME);
        final String phoneticGivenName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME);
        final String displayName = contentValues
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);

        // TextUtils.isEmpty treats null and "" alike, so a missing column counts as empty, while a
        // value of only spaces counts as non-empty.
        return !(TextUtils.isEmpty(familyName) && TextUtils.isEmpty(middleName)
                && TextUtils.isEmpty(givenName) && TextUtils.isEmpty(prefix)
                && TextUtils.isEmpty(suffix) && TextUtils.isEmpty(phoneticFamilyName)
                && TextUtils.isEmpty(phoneticMiddleName) && TextUtils
                .isEmpty(phoneticGivenName)
                && TextUtils.isEmpty(displayName));
    }

    /**
     * Chooses the single name row to use. The first super-primary row wins at once. Otherwise it
     * takes the first primary row with a non-empty name, then the first row with a non-empty name,
     * and finally an empty ContentValues.
     */
    private ContentValues getPrimaryContentValueWithStructuredName(
            List<ContentValues> contentValuesList) {
        ContentValues primaryContentValues = null;
        ContentValues subprimaryContentValues = null;
        ContentValues contentValues;
        for (Iterator<ContentValues> iterator = contentValuesList.iterator(); iterator.hasNext();) {
            contentValues = iterator.next();
            if (contentValues == null) {
                continue;
            }
            final Integer superPrimaryValue = contentValues
                    .getAsInteger(ContactsContract.Data.IS_SUPER_PRIMARY);
            // This check runs on every row, even after a primary row was found. With rows A
            // (primary, name "Wang") and then B (super-primary), B is returned; a super-primary
            // row wins even when all its name fields are empty.
            if (superPrimaryValue != null && superPrimaryValue > 0) {
                primaryContentValues = contentValues;
                break;
            } else if (primaryContentValues == null) {
                final Integer primaryValue = contentValues
                        .getAsInteger(ContactsContract.Data.IS_PRIMARY);
                if (primaryValue != null && primaryValue > 0
                        && containsNonEmptyName(contentValues)) {
                    primaryContentValues = contentValues;
                } else if (subprimaryContentValues == null
                        && containsNonEmptyName(contentValues)) {
                    subprimaryContentValues = contentValues;
                }
            }
        }

        if (primaryContentValues == null) {
            if (subprimaryContentValues != null) {
                primaryContentValues = subprimaryContentValues;
            } else {
                // Every getAsString on an empty ContentValues returns null, so assembleNameData
                // gets null name parts instead of failing on a null object.
                primaryContentValues = new ContentValues();
            }
        }

        return primaryContentValues;
    }

    /**
     * Deletes every '-' and ' ' in place. For example, "12 3-4" becomes "1234". Other separators
     * such as '(' or '.' are kept.
     */
    private String removeSpacesAndDashes(String data) {
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(data);
        int index = 0;
        while (index < sBuilder.length()) {
            if (sBuilder.charAt(index) == '-' || sBuilder.charAt(index) == ' ') {
                // The index is not advanced after a delete, because the next character has shifted
                // into the current position; this is how runs like "- -" are fully removed.
                sBuilder.delete(index, index + 1);
            } else {
                index = index + 1;
            }
        }
        return sBuilder.toString();
    }

    /**
     * Filled by init() or the setters. In the provider-row path each list is created only when its
     * first element is added, so a null list means "no entries of this kind".
     */
    private NameData mNameData;
    private List<PhoneData> mPhoneList;
    private List<EmailData> mEmailList;
    private List<SipData> mSipList;
    private List<PostalData> mPostalList;
    private BirthdayData mBirthday;
    private List<NoteData> mNoteList;
    private List<OrganizationData> mOrganizationList;
    private List<GroupData> mGroupList;


    /**
     * Reduces all name rows to one NameData through getPrimaryContentValueWithStructuredName. If
     * there are no name rows, mNameData stays null, which getDisplayName takes as the cue to fall
     * back to a phone number or an email address.
     */
    private void assembleNameData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(StructuredName.CONTENT_ITEM_TYPE);
        if (contentValuesList != null) {
            ContentValues contentValues = getPrimaryContentValueWithStructuredName(
                    contentValuesList);
            mNameData = new NameData();
            mNameData.setFamily(contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            mNameData.setMiddle(contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
            mNameData.setGiven(contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            mNameData.setPrefix(contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
            mNameData.setSuffix(contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));
            mNameData.mPhoneticFamily = contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME);
            mNameData.mPhoneticGiven = contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME);
            mNameData.mPhoneticMiddle = contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME);
            mNameData.displayName = contentValues
                    .getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
        }
    }

    /**
     * Reads every phone row, keeping type, label and primary flag. Rows whose number is empty
     * after cleanup are dropped.
     */
    private void assemblePhoneData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            for (ContentValues contentValues : contentValuesList) {
                final Integer typeAsObject = contentValues
                        .getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE);
                final String label = contentValues
                        .getAsString(ContactsContract.CommonDataKinds.Phone.LABEL);
                final Integer isPrimaryAsInteger =
                        contentValues.getAsInteger(ContactsContract.Data.IS_PRIMARY);
                final boolean isPrimary = (isPrimaryAsInteger != null ?
                        isPrimaryAsInteger > 0 : false);
                // The number is trimmed and then stripped of spaces and dashes. For example, " - "
                // trims to "-" and then becomes "", so the row is skipped by the check below.
                final String phoneNumber = TextUtils.isEmpty(contentValues
                        .getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)) ? null
                                : removeSpacesAndDashes(contentValues
                                        .getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER).trim());
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (mPhoneList == null) {
                        mPhoneList = new ArrayList<>();
                    }
                    // The type is passed as the boxed value read from the row, so a row without a
                    // TYPE column gives a null type.
                    final PhoneData phoneData = new PhoneData(phoneNumber, typeAsObject, label,
                            isPrimary);
                    mPhoneList.add(phoneData);
                }
            }
        }
    }

    /**
     * Reads every email row whose trimmed address is non-empty into mEmailList.
     */
    private void assembleEmailData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            for (ContentValues contentValues : contentValuesList) {
                final String emailAddress = TextUtils.isEmpty(contentValues
                        .getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS)) ? null
                                : contentValues.getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS)
                                .trim();
                if (!TextUtils.isEmpty(emailAddress)) {
                    final Integer typeAsObject = contentValues
                            .getAsInteger(ContactsContract.CommonDataKinds.Email.TYPE);
                    // Rows without a TYPE column are stored as TYPE_OTHER.
                    final int type =
                            (typeAsObject != null ?
                            typeAsObject : ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                    final String label = contentValues
                            .getAsString(ContactsContract.CommonDataKinds.Email.LABEL);
                    final Integer isPrimaryAsInteger =
                            contentValues.getAsInteger(ContactsContract.Data.IS_PRIMARY);
                    final boolean isPrimary =
                            (isPrimaryAsInteger != null ? isPrimaryAsInteger > 0 : false);
                    if (mEmailList == null) {
                        mEmailList = new ArrayList<>();
                    }
                    final EmailData emailData = new EmailData(emailAddress, type, label, isPrimary);
                    mEmailList.add(emailData);
                }
            }
        }
    }

    /**
     * Reads SIP address rows into mSipList, so that they are written back as SIP rows.
     */
    private void assembleSipData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            // This is set as soon as the SIP key exists, even if every row in the list is then
            // skipped as empty.
            useSip = true;
            for (ContentValues contentValues : contentValuesList) {
                final String sipAddress = contentValues
                        .getAsString(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS);
                if (!TextUtils.isEmpty(sipAddress)) {
                    // An address without the "sip:" scheme gets it prepended; one that already
                    // starts with it is kept as is.
                    final String realSipAddress = sipAddress.startsWith("sip:") ?
                            sipAddress : "sip:" + sipAddress;
                    final Integer typeAsInteger =
                            contentValues.getAsInteger(ContactsContract.CommonDataKinds.SipAddress.TYPE);
                    final String label = contentValues
                            .getAsString(ContactsContract.CommonDataKinds.SipAddress.LABEL);
                    final Integer isPrimaryAsInteger =
                            contentValues.getAsInteger(ContactsContract.Data.IS_PRIMARY);
                    final boolean isPrimary = (
                            isPrimaryAsInteger != null) ? isPrimaryAsInteger > 0 : false;
                    if (mSipList == null) {
                        mSipList = new ArrayList<>();
                    }
                    mSipList.add(new VCardEntry.SipData(realSipAddress, typeAsInteger, label, isPrimary));
                }
            }
        }
    }

    /**
     * Reads IM rows into mSipList as SipData holders. They reuse that list and are turned back
     * into IM rows by sipDataToImData when the operations are built.
     */
    private void assembleImData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(Im.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            for (ContentValues contentValues : contentValuesList) {
                final Integer protocolAsObject =
                        contentValues.getAsInteger(ContactsContract.CommonDataKinds.Im.PROTOCOL);
                // Rows with no protocol value are skipped.
                if (protocolAsObject != null) {
                    final String propertyName;
                    // The boxed protocol is unboxed for this comparison. A custom protocol uses
                    // its own name, and the row is skipped when that name is empty.
                    if (protocolAsObject == Im.PROTOCOL_CUSTOM) {
                        propertyName = contentValues
                                .getAsString(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL);
                        if (TextUtils.isEmpty(propertyName)) {
                            continue;
                        }
                    } else {
                        final String tmpPropertyName =
                                VCardUtils.getPropertyNameForIm(protocolAsObject);
                        if (tmpPropertyName == null) {
                            continue;
                        }
                        // Drops the first two characters of the mapped property name.
                        // sipDataToImData puts "X-" back in front before its map lookup, so a name
                        // of the form "X-NAME" round-trips.
                        propertyName = tmpPropertyName.substring(2);
                    }
                    final String propertyValue = TextUtils.isEmpty(contentValues
                            .getAsString(ContactsContract.CommonDataKinds.Im.DATA)) ? null
                                    : contentValues.getAsString(ContactsContract.CommonDataKinds.Im.DATA)
                                    .trim();
                    if (!TextUtils.isEmpty(propertyValue)) {
                        final Integer isPrimaryAsInteger = contentValues
                                .getAsInteger(ContactsContract.Data.IS_PRIMARY);
                        final boolean isPrimary = (isPrimaryAsInteger != null) ?
                                isPrimaryAsInteger > 0 : false;
                        if (mSipList == null) {
                            mSipList = new ArrayList<>();
                        }
                        // Type 0 and the protocol name as the label are the fields that
                        // sipDataToImData reads back.
                        mSipList.add(new VCardEntry.SipData(propertyValue, 0, propertyName, isPrimary));
                    }
                }
            }
        }
    }

    /**
     * Reads every non-null postal row into mPostalList. Nothing is trimmed, and no row is skipped
     * for having empty fields.
     */
    private void assemblePostalData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(StructuredPostal.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            for (ContentValues contentValues : contentValuesList) {
                if (contentValues == null) {
                    continue;
                }
                final Integer typeAsInteger = contentValues
                        .getAsInteger(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
                final int type;
                if (typeAsInteger != null) {
                    type = typeAsInteger;
                } else {
                    // Rows without a TYPE column are treated as home addresses.
                    type = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
                }
                final String label = contentValues
                        .getAsString(ContactsContract.CommonDataKinds.StructuredPostal.LABEL);
                final Integer isPrimaryAsInteger =
                        contentValues.getAsInteger(ContactsContract.Data.IS_PRIMARY);
                final boolean isPrimary = (isPrimaryAsInteger != null ?
                        isPrimaryAsInteger > 0 : false);
                final String poBox =
                        contentValues.getAsString(StructuredPostal.POBOX);
                String streetString =
                        contentValues.getAsString(StructuredPostal.STREET);
                if (streetString == null) {
                    // A missing street becomes "" while the other address parts stay null.
                    streetString = "";
                }
                final String street = streetString;
                final String city =
                        contentValues.getAsString(StructuredPostal.CITY);
                final String region =
                        contentValues.getAsString(StructuredPostal.REGION);
                final String postalCode =
                        contentValues.getAsString(StructuredPostal.POSTCODE);
                final String country =
                        contentValues.getAsString(StructuredPostal.COUNTRY);

                if (mPostalList == null) {
                    mPostalList = new ArrayList<>();
                }
                // Every non-null row is added, even if all of its address parts are null.
                mPostalList.add(new VCardEntry.PostalData(poBox, "", street, city, region,
                        postalCode, country, type, label, isPrimary,
                        -1073741823));
            }
        }
    }

    /**
     * Picks one birthday from the event rows. The first super-primary row wins at once; otherwise
     * the last primary row is used, and failing that the first non-primary row. Rows without a
     * start date are ignored.
     */
    private void assembleBirthdayData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(Event.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            String primaryBirthdayField = null;
            String subprimaryBirthdayField = null;
            for (Iterator<ContentValues> iterator = contentValuesList
                    .iterator(); iterator.hasNext();) {
                ContentValues contentValues = iterator.next();
                if (contentValues == null) {
                    continue;
                }
                final Integer eventTypeAsInteger = contentValues
                        .getAsInteger(Event.TYPE);
                final int type = (eventTypeAsInteger != null ? eventTypeAsInteger
                        : Event.TYPE_OTHER);
                // A missing TYPE counts as TYPE_OTHER, so untyped events never become the
                // birthday.
                if (type == Event.TYPE_BIRTHDAY) {
                    String birthdayCandidate = contentValues
                            .getAsString(Event.START_DATE);
                    if (birthdayCandidate == null) {
                        continue;
                    }
                    final Integer superPrimaryAsInteger = contentValues
                            .getAsInteger(ContactsContract.Data.IS_SUPER_PRIMARY);
                    final boolean superPrimary = (superPrimaryAsInteger != null ?
                            superPrimaryAsInteger > 0 : false);
                    if (superPrimary) {
                        primaryBirthdayField = birthdayCandidate;
                        // The break stops later rows from overwriting a super-primary choice.
                        break;
                    } else {
                        final Integer primaryAsInteger = contentValues
                                .getAsInteger(ContactsContract.Data.IS_PRIMARY);
                        final boolean primary = (primaryAsInteger != null ?
                                primaryAsInteger > 0 : false);
                        if (primary) {
                            // Each later primary row overwrites an earlier one, while the
                            // non-primary fallback keeps the first candidate it saw.
                            primaryBirthdayField = birthdayCandidate;
                        } else if (subprimaryBirthdayField == null) {
                            subprimaryBirthdayField = birthdayCandidate;
                        }
                    }
                }
            }

            if (primaryBirthdayField != null) {
                // The stored date is trimmed. A start date of only spaces therefore still produces
                // a BirthdayData with an empty value.
                mBirthday = new BirthdayData(primaryBirthdayField.trim());
            } else if (subprimaryBirthdayField != null) {
                mBirthday = new BirthdayData(subprimaryBirthdayField.trim());
            }
        }
    }

    /**
     * Reads every non-empty note into mNoteList without trimming it.
     */
    private void assembleNoteData() {
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(Note.CONTENT_ITEM_TYPE);

        if (contentValuesList != null) {
            for (ContentValues contentValues : contentValuesList) {
                final String noteText =
                        contentValues.getAsString(ContactsContract.CommonDataKinds.Note.NOTE);

                if (!TextUtils.isEmpty(noteText)) {
                    if (mNoteList == null) {
                        mNoteList = new ArrayList<>();
                    }
                    mNoteList.add(new NoteData(noteText));
                }
            }
        }
    }

    /**
     * Reads every organization row into mOrganizationList, trimming each text part that is
     * present.
     */
    private void assembleOrganizationData() {
        List<ContentValues> contentValuesList = null;
        contentValuesList = mContentValuesListMap.get(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        if (contentValuesList != null) {
            for (ContentValues cv : contentValuesList) {
                String organizationName =
                        cv.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY);
                if (organizationName != null) {
                    organizationName = organizationName.trim();
                }
                String department =
                        cv.getAsString(
                                ContactsContract.CommonDataKinds.Organization.DEPARTMENT);
                if (department != null) {
                    department = department.trim();
                }
                String titleName =
                        cv.getAsString(ContactsContract.CommonDataKinds.Organization.TITLE);
                if (titleName != null) {
                    titleName = titleName.trim();
                }
                String phoneticName =
                        cv.getAsString(
                                ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME);
                if (phoneticName != null) {
                    phoneticName = phoneticName.trim();
                }
                Integer type;
                type = cv.getAsInteger(ContactsContract.CommonDataKinds.Organization.TYPE);
                if (type == null) {
                    // Rows without a TYPE column get type 0.
                    type = 0;
                }

                Integer primaryAsInteger = cv.getAsInteger(ContactsContract.Data.IS_PRIMARY);
                boolean primary = (primaryAsInteger != null ? primaryAsInteger > 0 : false);
                // Rows are never skipped here, so a row whose company, department, title and
                // phonetic name are all null still produces an OrganizationData.
                if (mOrganizationList == null) {
                    mOrganizationList = new ArrayList<>();
                }
                OrganizationData organizationData = new OrganizationData(organizationName, department, titleName, phoneticName, type,
                        primary);
                mOrganizationList.add(organizationData);
            }
        }
    }

    /**
     * Not called by init(): a caller using the provider-row constructor calls it separately,
     * passing the known groups. Each membership row adds one GroupData. groupEntityList is
     * iterated for every row, so it must be non-null whenever membership rows exist.
     */
    public void assembleGroupData(List<GroupEntity> groupEntityList) {
        // 组信息单独设置
        final List<ContentValues> contentValuesList = mContentValuesListMap
                .get(GroupMembership.CONTENT_ITEM_TYPE);

        GroupData groupData = null;
        if (contentValuesList != null) {
            for (ContentValues cv : contentValuesList) {

                Long mId = cv.getAsLong(GroupMembership.GROUP_ROW_ID);
                groupData = new GroupData();
                groupData.mGroupId = mId;
                for (GroupEntity groupEntity : groupEntityList) {
                    // Null-safe id match. A row with group id 7 takes the title of the entity
                    // whose mId is 7; with no match the group name stays null, and the first
                    // matching entity wins.
                    if (mId == null ? groupEntity.mId == null : mId.equals(groupEntity.mId)) {
                        groupData.mGroupName = groupEntity.mTitle;
                        break;
                    }
                }
                if (mGroupList == null) {
                    mGroupList = new ArrayList<>();
                }
                mGroupList.add(groupData);
            }
        }
    }

    /**
     * Takes the entry's values as returned by its getters, so these fields hold whatever objects
     * the entry hands back.
     */
    private void copyVcardEntityFields() {
        mVCardEntry.getDisplayName();
        mNameData = mVCardEntry.getNameData();
        mPhoneList = mVCardEntry.getPhoneList();
        mEmailList = mVCardEntry.getEmailList();
        mSipList = mVCardEntry.getSipList();
        mPostalList = mVCardEntry.getPostalList();
        mBirthday = mVCardEntry.getBirthdayData();
        mNoteList = mVCardEntry.getNotes();
        mOrganizationList = mVCardEntry.getOrganizationList();
        mGroupList = mVCardEntry.getGroupList();
    }

    private boolean initialized;

    /**
     * Fills the data fields once; later calls only log and return. Call it before getDisplayName
     * or constructOperations.
     */
    public void init() {
        if (initialized) {
            Log.i(LOG_TAG, "ContactHolder has been initialized");
            return;
        }

        // The provider-row map is checked first, so it is used whenever it is set.
        if (mContentValuesListMap != null) {
            assembleNameData();
            assemblePhoneData();
            assembleEmailData();
            // useSip is still false here unless it was set before this call, so on a first run the
            // IM branch is taken.
            if (useSip) {
                assembleSipData();
            } else {
                assembleImData();
            }
            assemblePostalData();
            assembleBirthdayData();
            assembleNoteData();
            assembleOrganizationData();

            initialized = true;
        } else if (mVCardEntry != null) {

            copyVcardEntityFields();

            initialized = true;
        } else {
            // Neither source was given, which also happens for a deserialized holder that was
            // never initialized.
            throw new IllegalArgumentException(
                    "ContentValuesListMap or VCardEntry should not be null");
        }
    }

    /**
     * The reverse of assembleGroupData: it assigns ids to groups by matching titles. It does
     * nothing when there are no groups or the given list is null or empty.
     */
    public void copyGroupIds(List<GroupEntity> groupList) {
        if (mGroupList == null || groupList == null||groupList.isEmpty()) {
            return;
        }
        for (GroupData groupData : mGroupList) {
            String buf = groupData.mGroupName;
            // The first entity with an equal title supplies the id. Groups whose name matches no
            // entity keep their current id.
            for (GroupEntity g : groupList) {
                if (g.mTitle.equals(buf)) {
                    groupData.mGroupId = g.mId;
                    break;
                }
            }
        }
    }

    /**
     * Returns null and logs a warning before init(). After init() it falls back in this order: the
     * name's display name, then the first phone number, then the first email address, then a fixed
     * placeholder.
     */
    public String getDisplayName() {
        String displayName = null;
        if (!initialized) {
            Log.w(LOG_TAG, "ContactHolder should be initialized before calling this method");
        } else {
            if (mNameData != null) {
                // When name data exists, its display name is returned even if it is null; the
                // method does not fall through to phone or email.
                displayName = mNameData.displayName;
            } else if (mPhoneList != null) {
                // In the provider-row path a non-null list always has at least one element,
                // because it is created only when the first element is added.
                displayName = mPhoneList.get(0).getNumber();
            } else if (mEmailList != null) {
                displayName = mEmailList.get(0).getAddress();
            }else {
                displayName = "无名氏";
            }
        }
        return displayName;
    }

    public NameData getNameData() {
        return mNameData;
    }

    public void setNameData(final NameData nameData) {
        mNameData = nameData;
    }

    /**
     * The getters return the held lists themselves, so changes made by callers, and trimming by
     * limitAttributeListSize, are seen by constructOperations.
     */
    public List<PhoneData> getPhoneList() {
        return mPhoneList;
    }

    public List<EmailData> geEmailList() {
        return mEmailList;
    }

    public List<SipData> getSipList() {
        return mSipList;
    }

    public List<PostalData> getPostalList() {
        return mPostalList;
    }

    public BirthdayData getBirthdayData() {
        return mBirthday;
    }

    public List<NoteData> getNoteList() {
        return mNoteList;
    }

    public List<OrganizationData> getOrganizationList() {
        return mOrganizationList;
    }

    public List<GroupData> getGroupList() {
        return mGroupList;
    }

    public String getRawContactId() {
        return mRawContactId;
    }

    /**
     * Setting an id makes constructOperations attach rows to that raw contact; setting null makes
     * it insert a new one.
     */
    public void setRawContactId(final String rawContactId) {
        this.mRawContactId = rawContactId;
    }

    /**
     * Appends all insert operations to operationList, creating the list if it is null, and returns
     * it for use in a single applyBatch.
     */
    public ArrayList<ContentProviderOperation> constructOperations(ContentResolver resolver,
            ArrayList<ContentProviderOperation> operationList) {

        if (operationList == null) {
            operationList = new ArrayList<>();
        }

        if (mRawContactId == null) {
            // The new raw contact's position in the batch is used as a back-reference. For
            // example, if the list already holds 4 operations, the RawContacts insert lands at
            // index 4 and every data row refers to index 4.
            int rawContactBackReferenceIndex = operationList.size();
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(RawContacts.CONTENT_URI);
            builder.withValue(RawContacts.ACCOUNT_TYPE, mAccountType);
            builder.withValue(RawContacts.ACCOUNT_NAME, mAccountName);
            // Marks this insert as a point where the provider may yield the batch transaction, so
            // each contact in a large batch starts at a possible yield point.
            builder.withYieldAllowed(true);
            operationList.add(builder.build());
            // The data operations must come after the RawContacts insert, because they refer to
            // its index.
            constructAllDataOperations(operationList,
                    rawContactBackReferenceIndex);
        } else {
            constructAllDataOperations(operationList, mRawContactId);
        }

        return operationList;
    }

    /**
     * Back-reference variant used for a newly inserted raw contact. It emits rows in the same
     * order as the String overload below, and the two must be kept in step.
     */
    private void constructAllDataOperations(ArrayList<ContentProviderOperation> operationList,
            int rawContactId) {
        if (mNameData != null) {
            mNameData.constructInsertOperation(operationList, rawContactId);
        }
        if (mPhoneList != null) {
            for (PhoneData phoneData : mPhoneList) {
                phoneData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mEmailList != null) {
            for (EmailData emailData : mEmailList) {
                emailData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mSipList != null) {
            for (SipData sipData : mSipList) {
                if (useSip) {
                    sipData.constructInsertOperation(operationList, rawContactId);
                } else {
                    // With useSip false, each entry filled by assembleImData is turned back into
                    // an IM row.
                    final ImData imData = sipDataToImData(sipData);
                    imData.constructInsertOperation(operationList, rawContactId);
                }
            }
        }
        if (mPostalList != null) {
            for (PostalData postalData : mPostalList) {
                postalData.constructInsertOperation(operationList, rawContactId);
            }
        }
        if (mBirthday != null) {
            mBirthday.constructInsertOperation(operationList, rawContactId);
        }

        if (mNoteList != null) {
            for (NoteData noteData : mNoteList) {
                noteData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mOrganizationList != null) {
            for (OrganizationData organizationData : mOrganizationList) {
                organizationData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mGroupList != null) {

            for (GroupData groupData : mGroupList) {
                groupData.constructInsertOperation(operationList, rawContactId);
            }
        }

    }

    /**
     * Variant for an existing raw contact id. It has the same order and the same SIP/IM switch as
     * the index overload.
     */
    private void constructAllDataOperations(ArrayList<ContentProviderOperation> operationList,
            String rawContactId) {
        if (mNameData != null) {
            mNameData.constructInsertOperation(operationList, rawContactId);
        }
        if (mPhoneList != null) {
            for (PhoneData phoneData : mPhoneList) {
                phoneData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mEmailList != null) {
            for (EmailData emailData : mEmailList) {
                emailData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mSipList != null) {
            for (SipData sipData : mSipList) {
                if (useSip) {
                    sipData.constructInsertOperation(operationList, rawContactId);
                } else {
                    final ImData imData = sipDataToImData(sipData);
                    imData.constructInsertOperation(operationList, rawContactId);
                }
            }
        }
        if (mPostalList != null) {
            for (PostalData postalData : mPostalList) {
                postalData.constructInsertOperation(operationList, rawContactId);
            }
        }
        if (mBirthday != null) {
            mBirthday.constructInsertOperation(operationList, rawContactId);
        }

        if (mNoteList != null) {
            for (NoteData noteData : mNoteList) {
                noteData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mOrganizationList != null) {
            for (OrganizationData organizationData : mOrganizationList) {
                organizationData.constructInsertOperation(operationList, rawContactId);
            }
        }

        if (mGroupList != null) {
            for (GroupData groupData : mGroupList) {
                groupData.constructInsertOperation(operationList, rawContactId);
            }
        }

    }

    /**
     * Cuts each list-valued field down to maxSize entries and returns how many entries were
     * removed in total. Name and birthday are single values and are not limited.
     */
    public int limitAttributeListSize(final int maxSize) {
        int totalNumberRemoved = 0;
        if (mPhoneList != null && mPhoneList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mPhoneList, maxSize);
        }

        if (mEmailList != null && mEmailList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mEmailList, maxSize);
        }

        if (mSipList != null && mSipList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mSipList, maxSize);
        }

        if (mPostalList != null && mPostalList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mPostalList, maxSize);
        }

        if (mNoteList != null && mNoteList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mNoteList, maxSize);
        }

        if (mOrganizationList != null && mOrganizationList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mOrganizationList, maxSize);
        }

        if (mGroupList != null && mGroupList.size() > maxSize) {
            totalNumberRemoved += limitAttributeListSize(mGroupList, maxSize);
        }

        return totalNumberRemoved;
    }

    /**
     * Removes entries from the end, so the first maxSize are kept. For example, 5 phones with
     * maxSize 3 removes 2 and returns 2. The list must support remove().
     */
    private int limitAttributeListSize(final List<? extends Object> list, final int maxSize) {
        int numberRemoved = 0;
        if (list != null && list.size() > maxSize) {
            numberRemoved += list.size() - maxSize;
            while (list.size() > maxSize) {
                list.remove(list.size() - 1);
            }
        }
        return numberRemoved;
    }
}
