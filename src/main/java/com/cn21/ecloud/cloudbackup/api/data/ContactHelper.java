/*
 * Moves contacts between the Android contacts provider and vCard text or ContactHolder objects.
 * Reading walks raw contacts with a VCardComposer and turns each entry into a vCard string or a
 * holder. Writing parses vCards into holders tagged with the device's local account, creates any
 * missing groups, and inserts the contacts in batches. The local account is looked up by
 * manufacturer and model from the localaccounts.xml asset and cached in a static field that every
 * caller shares.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.common.model.ContactAccount;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.obvetor.vcard.ContactHolder;
import com.obvetor.vcard.GroupEntity;
import com.obvetor.vcard.VCardComposer;
import com.obvetor.vcard.VCardEntry;
import com.obvetor.vcard.VCardEntryConstructor;
import com.obvetor.vcard.VCardEntryTranslator;
import com.obvetor.vcard.VCardParser;
import com.obvetor.vcard.VCardUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ContactHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger();
    /**
     * Cap passed to limitAttributeListSize for every contact before it is written to the provider.
     */
    private static final int MAX_DATA_LIST_SIZE = 20;

    /**
     * Loaded on the first getLocalContactAccount call and then reused for the process; a failed
     * load leaves it null, so the next call tries again.
     */
    private static ContactAccountBag contactAccountBag = null;

    /**
     * Collects the distinct group titles the contacts reference and drops titles that already
     * exist. It inserts the rest under the local account in one batch, then re-reads the groups so
     * the result carries provider ids for old and new groups alike. Example: the contacts use "A"
     * and "B" and the provider already has "A", so only "B" is inserted, and both appear in the
     * returned list.
     */
    public static List<GroupEntity> createContactGroups(List<ContactHolder> contacts) throws Exception {
        // A set, so a title shared by many contacts is inserted only once.
        Set<String> groupTitleSet = new HashSet<String>();
        for (ContactHolder holder: contacts) {
            List<VCardEntry.GroupData> groups = holder.getGroupList();
            if (groups != null) {
                for (VCardEntry.GroupData group: groups) {
                    groupTitleSet.add(group.mGroupName);
                }
            }
        }

        // Matching is by title alone, so a same-titled group on any account counts as already
        // present.
        List<GroupEntity> currentGroups = readContactGroups();
        for (GroupEntity group: currentGroups) {
            if (groupTitleSet.contains(group.mTitle)) {
                groupTitleSet.remove(group.mTitle);
            }
        }
        // Skips applyBatch entirely when every referenced group already exists.
        if (!groupTitleSet.isEmpty()) {
            Context context = ApiEnvironment.getAppContext();
            ContentResolver resolver = context.getContentResolver();
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContactAccount localContactAccount = getLocalContactAccount();
            for (String title: groupTitleSet) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Groups.CONTENT_URI);
                builder.withValue(ContactsContract.Groups.ACCOUNT_TYPE, localContactAccount.type);
                builder.withValue(ContactsContract.Groups.ACCOUNT_NAME, localContactAccount.name);
                builder.withValue(ContactsContract.Groups.TITLE, title);
                // Visible flag 1 is required because readContactGroups only returns rows with
                // GROUP_VISIBLE=1; without it the new groups would not come back from the re-read
                // below.
                builder.withValue(ContactsContract.Groups.GROUP_VISIBLE, 1);
                operations.add(builder.build());
            }
            pushIntoContentResolver(resolver, operations);
        }
        return readContactGroups();
    }

    /**
     * Counts the entries the composer would export; returns 0 when init fails or anything throws,
     * and terminate in finally releases the composer in every case.
     */
    public static int getContactCount() {
        Context context = ApiEnvironment.getAppContext();
        VCardComposer composer = null;
        try {
            composer = new VCardComposer(context, -1073741823);
            if (!composer.init()) {
                LOGGER.debug(composer.getErrorReason());
                return 0;
            }
            return composer.getCount();
        } catch (Exception e) {
            LOGGER.error(e);
            return 0;
        } finally {
            if (composer != null) {
                composer.terminate();
            }
        }
    }

    /**
     * Returns the account type and name used for locally written contacts, chosen by device
     * manufacturer and model from the parsed asset.
     */
    public static ContactAccount getLocalContactAccount() {

        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;

        if (contactAccountBag == null) {
            Context appContext = ApiEnvironment.getAppContext();
            try {
                contactAccountBag = ContactAccountBag.fromXml(appContext.getAssets().open("localaccounts.xml"));
            } catch (IOException e) {
                CommonUtils.logException(e);
            }
        }

        return contactAccountBag.get(MANUFACTURER, MODEL);
    }

    /**
     * A null list is ignored; otherwise each contact's attribute lists are trimmed to
     * MAX_DATA_LIST_SIZE entries.
     */
    private static void limitContactAttributeList(List<ContactHolder> contacts) {
        if (contacts != null) {
            for (ContactHolder contact: contacts)
            {
                contact.limitAttributeListSize(MAX_DATA_LIST_SIZE);
            }
        }
    }

    /**
     * Builds a chain of parser, entry constructor and translator. The translator appends each
     * finished entry to the contacts list, tagged with the local account. Returns null on any
     * parse error rather than a partial list, and an empty list when the text holds no entries.
     * getBytes uses the platform default charset.
     */
    public static List<ContactHolder> parseVCardsToContactHolders(String vCards) {
        ByteArrayInputStream in = new ByteArrayInputStream(vCards.getBytes());
        List<ContactHolder> contacts = new ArrayList<>();

        try
        {
            VCardParser parser = VCardUtils.getAppropriateParser(-1073741823);
            VCardEntryConstructor constructor = new VCardEntryConstructor();
            ContactAccount localContactAccount = getLocalContactAccount();
            // The translator holds this list and fills it while parse runs, which is why the list
            // is returned after parse.
            VCardEntryTranslator translator = new VCardEntryTranslator(localContactAccount.type, localContactAccount.name, contacts);
            constructor.addEntryHandler(translator);
            parser.addInterpreter(constructor);
            parser.parse(in);

        }
        catch (Exception e)
        {
            LOGGER.error(e);

            return null;
        }
        finally
        {
            FileUtils.closeQuietly(in);
        }

        return contacts;
    }

    /**
     * Applies the whole batch to the contacts authority and returns the URI of the first result,
     * or null when there is none. Failures are logged and rethrown so callers stop writing.
     */
    public static Uri pushIntoContentResolver(ContentResolver resolver, ArrayList<ContentProviderOperation> operations) throws Exception {
        try {
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            Logger2.write2File("ContactHelper", "写入本地通信录成功", Logger2.wz);
            if (results == null || results.length == 0 || results[0] == null) {
                return null;
            }
            return results[0].uri;
        } catch (Exception e) {
            LOGGER.error(String.format("%s: %s", e.toString(), e.getMessage()));
            Logger2.write2File("ContactHelper", "写入本地通信录异常" + e.toString() + ":" + e.getMessage(), Logger2.wz);
            throw e;
        }
    }

    /**
     * Same count as getContactCount but built with a third constructor argument of null;
     * exceptions are logged at debug level and give 0.
     */
    public static int readContactCount() {
        Context context = ApiEnvironment.getAppContext();

        VCardComposer composer = null;

        try {
            composer = new VCardComposer(context, -1073741823, null);
            if (!composer.init()) {
                LOGGER.debug(composer.getErrorReason());
                return 0;
            }
            return composer.getCount();
        } catch (Exception e) {
            LOGGER.debug(e.getLocalizedMessage());
        } finally {
            if (composer != null) {
                composer.terminate();
            }
        }

        return 0;
    }

    /**
     * Returns visible, non-deleted groups of all accounts ordered by id. On an exception it logs
     * and returns whatever rows were read so far.
     */
    public static List<GroupEntity> readContactGroups() {
        ContentResolver contentResolver = ApiEnvironment.getAppContext().getContentResolver();

        List<GroupEntity> result = new ArrayList<GroupEntity>();
        Cursor contactGroupCursor = null;

        try {
            contactGroupCursor = contentResolver.query(ContactsContract.Groups.CONTENT_URI,
                    null,
                    ContactsContract.Groups.DELETED + "=? and " + ContactsContract.Groups.GROUP_VISIBLE + "=?",
                    new String[]{"0", "1"},
                    ContactsContract.Groups._ID
            );

            // On an empty cursor isAfterLast is already true after this, so the loop is skipped
            // and the list stays empty.
            contactGroupCursor.moveToFirst();

            while(!contactGroupCursor.isAfterLast()) {
                Long groupId = contactGroupCursor.getLong(contactGroupCursor.getColumnIndex(ContactsContract.Groups._ID));
                String accountName = contactGroupCursor.getString(contactGroupCursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_NAME));
                String accountType = contactGroupCursor.getString(contactGroupCursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_TYPE));
                String title = contactGroupCursor.getString(contactGroupCursor.getColumnIndex(ContactsContract.Groups.TITLE));

                GroupEntity group = new GroupEntity(groupId, title);
                group.mAccountName = accountName;
                group.mAccountType = accountType;

                result.add(group);

                contactGroupCursor.moveToNext();
            }

            LOGGER.debug("读取联系人分组完成");
            return result;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (contactGroupCursor != null) {
                contactGroupCursor.close();
            }
        }
        return result;
    }

    /**
     * Keyed by display name, so when two contacts share a name the later one replaces the earlier
     * one. Groups are read once and passed to every holder. On an exception the contacts gathered
     * so far are returned.
     */
    public static Map<String, ContactHolder> readContactsToContactHolders() {
        Context context = ApiEnvironment.getAppContext();
        VCardComposer composer = null;
        Map<String, ContactHolder> contacts = new HashMap<String, ContactHolder>();
        try {
            composer = new VCardComposer(context, -1073741823);
            if (!composer.init()) {
                LOGGER.debug(composer.getErrorReason());
                return contacts;
            }

            List<GroupEntity> groups = readContactGroups();

            while (!composer.isAfterLast()) {
                // createOneEntry advances the composer, which is what eventually makes isAfterLast
                // true and ends the loop.
                Map<String, List<ContentValues>> currentData = composer.createOneEntry();
                // Read after createOneEntry so the id belongs to the entry just built.
                String currentRawContactId = composer.getCurrentRawContactId();
                ContactHolder holder = new ContactHolder(currentRawContactId, currentData);
                holder.init();
                holder.assembleGroupData(groups);
                contacts.put(holder.getDisplayName(), holder);
            }

            return contacts;
        } catch (Exception e) {
            LOGGER.debug(e.getLocalizedMessage());
        } finally {
            if (composer != null) {
                composer.terminate();
            }
        }
        return contacts;
    }

    public static List<VCardWrapper> readContactsToVCards() {
        return readContactsToVCards(null);
    }

    /**
     * Produces one vCard per raw contact together with its raw id and server id; the map is handed
     * straight to the composer. On an exception the vCards built so far are returned.
     */
    public static List<VCardWrapper> readContactsToVCards(Map<Long, String> rawId2ContentHash) {
        Context context = ApiEnvironment.getAppContext();
        VCardComposer composer = null;
        List<VCardWrapper> vCards = new ArrayList<VCardWrapper>();
        try {
            composer = new VCardComposer(context, -1073741823, rawId2ContentHash);
            if (!composer.init()) {
                LOGGER.debug(composer.getErrorReason());
                return vCards;
            }

            while (!composer.isAfterLast()) {
                Map<String, List<ContentValues>> currentData = composer.createOneEntry();

                String currentVCard = composer.buildVCard(currentData, false);
                LOGGER.debug("1条联系人转为VCard");
                // The raw id string is parsed to a long; a non-numeric id throws, ends the loop
                // through the catch below, and leaves only the earlier entries.
                vCards.add(new VCardWrapper(Long.valueOf(composer.getCurrentRawContactId()).longValue(), currentVCard, composer.getCurrentServerId()));
            }

            LOGGER.debug("完成，一共将" + vCards.size() + "条联系人转为VCard");

            return vCards;
        } catch (Exception e) {
            LOGGER.debug(e.getLocalizedMessage());
        } finally {
            if (composer != null) {
                composer.terminate();
            }
        }
        return vCards;
    }

    /**
     * Deletes every data row, then every raw contact. The caller_is_syncadapter flag makes the
     * provider remove raw contact rows outright instead of only marking them deleted. Exceptions
     * are not caught here.
     */
    public static void removeAllContacts() {
        Context context = ApiEnvironment.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(ContactsContract.Data.CONTENT_URI, null, null);

        final Uri uri = Uri.parse(ContactsContract.RawContacts.CONTENT_URI.toString()
                + "?caller_is_syncadapter=true");

        resolver.delete(uri, null, null);
    }

    /**
     * Trims attributes, makes sure every referenced group exists, then maps each contact's groups
     * to ids and appends its insert operations. A batch is pushed after every 10 contacts; for
     * example 25 contacts go out as 10, 10 and 5. A failing batch throws, and earlier batches stay
     * written.
     */
    public static void writeToLocalFromContactHolders(List<ContactHolder> contacts) throws Exception {
        limitContactAttributeList(contacts);

        Context context = ApiEnvironment.getAppContext();
        ContentResolver resolver = context.getContentResolver();

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        List<GroupEntity> newGroups = createContactGroups(contacts);

        int count = 0;
        for (ContactHolder contact: contacts) {
            contact.copyGroupIds(newGroups);
            // constructOperations returns the list to keep appending to, so its result replaces
            // the local variable.
            operations = contact.constructOperations(resolver, operations);
            count += 1;

            if (count == 10) {
                Logger2.i("ContactHelper", "准备写入本地通信录10条记录");
                Logger2.write2File("ContactHelper", "准备写入本地通信录10条记录", Logger2.wz);
                pushIntoContentResolver(resolver, operations);
                // Cleared after each push so the next batch does not repeat operations already
                // applied.
                operations.clear();
                count = 0;
            }
        }
        // Flushes the last partial batch, holding fewer than 10 contacts.
        if (!operations.isEmpty()) {
            Logger2.i("ContactHelper", "准备写入本地通信录" + count + "条记录");
            Logger2.write2File("ContactHelper", "准备写入本地通信录" + count + "条记录", Logger2.wz);
            pushIntoContentResolver(resolver, operations);
        }
    }
}
