/*
 * Reads contacts from the Android contacts provider and prepares them for indexing and search.
 * loadContacts queries the phone and email data rows sorted by the primary sort key and builds one
 * ContactSnippet per row. From the sort key it derives an index letter and word and pinyin tokens,
 * and reuses them for consecutive rows of the same contact. loadPhoto decodes the photo blob
 * stored at a given Uri.
 */
package com.cn21.ecloud.activity.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cn21.ecloud.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ContactProvider implements ContactDataSource {

    private static final Logger LOGGER = LoggerFactory.getLogger();
    private Context mContext;

    public ContactProvider(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Splits the sort key on single whitespace characters and pairs each Latin token with the
     * Chinese character that follows it. For example, "zhang 张 san 三" gives words [张, 三] and
     * pinyins [zhang, san], and "Tom" gives [tom] in both. An unpaired token goes lowercased into
     * both lists, so the two arrays always have equal length.
     */
    public static void setNameTokens(String contactSortKey, ContactSnippet entity) {
        String tokens[] = contactSortKey.split("[\\s]");
        int tokenCount = tokens.length;

        List<String> words = new ArrayList<>();
        List<String> pinyins = new ArrayList<>();
        for (int i = 0; i < tokenCount; i++) {
            String token = tokens[i].toLowerCase(Locale.US);
            if (isLatinWord(token) && i < tokenCount - 1 && isChineseChar(tokens[i + 1])) {

                words.add(tokens[i + 1]);
                pinyins.add(token);
                // Skips the paired character so it is not added again as a token of its own.
                i++;
            } else {
                words.add(token);
                pinyins.add(token);
            }
        }

        entity.setWords(words.toArray(new String[words.size()]));
        entity.setPinyins(pinyins.toArray(new String[pinyins.size()]));
    }

    public static String toIndexLetter(String spellText) {
        // Requires a non-empty spellText, since substring(0, 1) needs one character; "zhang" gives
        // "Z", and "3abc" gives "#".
        String firstUpper = spellText.substring(0, 1).toUpperCase(Locale.US);
        return firstUpper.matches("[A-Z]") ? firstUpper : "#";
    }

    private static boolean isLatinWord(String word) {
        return word.matches("^[A-Za-z]+$");
    }

    private static boolean isChineseChar(String ch) {
        // True only for a string of exactly one character inside the range the pattern gives.
        return ch.matches("^[一-龥]$");
    }

    @Override
    public Bitmap loadPhoto(Uri uri) {
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            cursor = mContext.getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
            // Only the first row is read; a null cursor, an empty result or a null blob each leave
            // the result null.
            if (cursor != null && cursor.moveToNext()) {
                byte[] bitmapData = cursor.getBlob(0);
                if (null != bitmapData) {
                    bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when the query or the decoding throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    @Override
    public List<ContactSnippet> loadContacts() {
        List<ContactSnippet> contacts = new ArrayList();
        String[] projection = {ContactsContract.CommonDataKinds.Contactables._ID,ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

        String[] mimetypeStrings = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};

        // Reading contacts is gated on the READ_CONTACTS check; without it the list is empty.
        boolean permissionGranted = PermissionUtils.hasPermission(mContext, "android.permission.READ_CONTACTS");
        Cursor cursor = null;
        if (permissionGranted) {
            try {
                cursor = mContext.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI, projection, "mimetype=? or mimetype=?", mimetypeStrings, ContactsContract.Contacts.SORT_KEY_PRIMARY
                );
                // Above 100 rows the list is made again with room for every row; smaller results
                // keep the default list.
                if (cursor != null && cursor.getCount() > 100) {
                    contacts = new ArrayList(cursor.getCount());
                }
                if (cursor != null && cursor.moveToFirst()) {
                    // preItem holds the previous row, so consecutive rows of one contact (for
                    // example two numbers) can share its label and tokens; the reuse happens only
                    // when those rows come back next to each other.
                    ContactSnippet preItem = null;
                    do {
                        // Column indexes follow the order of the projection array.
                        long id = cursor.getLong(0);
                        String contactName = cursor.getString(1);
                        String sortKey = cursor.getString(2);
                        String number = cursor.getString(3);
                        String photoUrl = cursor.getString(4);
                        long contactId = cursor.getLong(5);
                        ContactSnippet contact = new ContactSnippet();
                        contact.setId(id);
                        contact.setName(contactName);
                        contact.setPhone(number);
                        if (!TextUtils.isEmpty(photoUrl)) {
                            contact.setPhotoUrl(photoUrl);
                        }
                        contact.setContactId(contactId);
                        if (preItem != null && contactId == preItem.getContactId()) {

                            // The arrays are shared by reference between rows of the same contact,
                            // not copied.
                            contact.setPhoneBookLabel(preItem.getPhoneBookLabel());
                            contact.setPinyins(preItem.getPinyins());
                            contact.setWords(preItem.getWords());
                        } else {
                            contact.setPhoneBookLabel(toIndexLetter(sortKey));
                            setNameTokens(sortKey, contact);
                        }
                        contacts.add(contact);
                        preItem = contact;
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any query or read error is logged, and the rows read before it are still
                // returned.
                LOGGER.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contacts;
    }
}
