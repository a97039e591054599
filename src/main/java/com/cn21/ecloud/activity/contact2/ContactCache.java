/*
 * Stores each user's recent and full contact lists as serialized Java objects in app-private files
 * named by the user name plus a fixed suffix. saveRecentContacts merges the in-memory
 * recentContacts into the stored recent list and rewrites that file. saveMergedRecentContacts
 * first matches allContacts against the stored full list, then does the same merge. The load
 * methods return null when reading fails, and the save methods log any failure instead of throwing
 * it.
 */
package com.cn21.ecloud.activity.contact2;

import android.app.Activity;
import android.content.Context;

import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker.ContactItem;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ContactCache implements Serializable{
    public List<ContactItem> recentContacts;
    public List<ContactItem> allContacts;

    public ContactCache() {
        recentContacts = new ArrayList<ContactItem>();
        allContacts = new ArrayList<ContactItem>();
    }

    /**
     * For each item, looks for a stored snippet with the same phone and, on the first match, swaps
     * in that snippet and sets isSelected; the items are changed in place. Example: input [A(phone
     * 1), B(phone 2)] against stored [S(phone 2)] gives [A unchanged, B holding S and selected]. A
     * null load skips matching, so the input is returned as is.
     */
    private List<ContactItem> mergeWithAllContacts(List<ContactItem> mergedContacts) {
        List<ContactSnippet> allContacts = new ArrayList<ContactSnippet>();
        try {
            allContacts = loadAllContacts();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        // merge
        List<ContactItem> resultAllContacts = new  ArrayList<ContactItem>();
        for (int i = 0; i < mergedContacts.size(); i++) {
            if (allContacts != null) {
                for (ContactSnippet cachedContact : allContacts) {
                    // The merged item's phone must be non-null, since equals is called on it.
                    if (mergedContacts.get(i).contact.getPhone().equals(cachedContact.getPhone())) {
                        mergedContacts.get(i).contact = cachedContact;
                        mergedContacts.get(i).isSelected = true;
                        break;
                    }
                }
            }
            // The list already holds i items here, so inserting at index i appends, which keeps
            // the input order.
            resultAllContacts.add(i, mergedContacts.get(i));
        }

        return resultAllContacts;
    }

    /**
     * With no stored list, the result is the input reversed, because each item is inserted at
     * index 0: [A,B,C] gives [C,B,A]. Otherwise, stored entries whose phone matches a new item are
     * removed and the new items are prepended in reverse. Example: stored [X,B'] and new [A,B]: B'
     * is removed, giving [X], then A and B are prepended, giving [B,A,X].
     */
    private List<ContactItem> mergeWithRecentContacts(List<ContactItem> mergedContacts) {
        List<ContactItem> recentContacts = new ArrayList<ContactItem>();
        try {
            recentContacts = loadRecentContacts();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        // merge
        List<ContactItem> resultRecentContacts = new  ArrayList<ContactItem>();
        if (recentContacts == null) {
    	    resultRecentContacts = new  ArrayList<ContactItem>();
    	    for (int i = 0; i < mergedContacts.size(); i++) {
    	    	resultRecentContacts.add(0, mergedContacts.get(i));
    	    }
        } else {
            resultRecentContacts = recentContacts;
            // Phones are collected first so that index i in the loop below lines up with
            // mergedContacts.
            List<String> resultRecentContactNumArray = new ArrayList<String>();
            for (ContactItem contactItem : mergedContacts) {
            	resultRecentContactNumArray.add(contactItem.contact.getPhone());
            }

    	    for (int i = 0; i < mergedContacts.size(); i++) {
                String phoneNumber = resultRecentContactNumArray.get(i);

                for (int j = 0; j < resultRecentContacts.size(); j++) {
                    ContactItem dupContactItem = resultRecentContacts.get(j);
                    if (dupContactItem.contact.getPhone().equals(phoneNumber)) {
                    	resultRecentContacts.remove(j);
                    }
                }
    	    }
    	    for (int i = 0; i < mergedContacts.size(); i++) {
    	        resultRecentContacts.add(0, mergedContacts.get(i));
    	    }
        }

        return resultRecentContacts;
    }

    /**
     * Overwrites the all-contacts file with the list passed in, not with the allContacts field.
     */
    public void saveAllContacts(List<ContactSnippet> allContacts) {
        Context context = ApplicationEx.app;
    	try {
        	// The user-name prefix gives each account its own file, and MODE_PRIVATE replaces any
        	// earlier content.
        	FileOutputStream fos = context.openFileOutput(AppPreferences.getUserName(context) + "all_contact_data.obj", Activity.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(allContacts);
			oos.flush();
			oos.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
            CommonUtils.logException(e);
		}	
    }

    public void saveRecentContacts() {
        final List<ContactItem> resultRecentContacts = mergeWithRecentContacts(recentContacts);
        final Context context = ApplicationEx.app;
    	try {
        	FileOutputStream fos = context.openFileOutput(AppPreferences.getUserName(context) + "recent_contact_data.obj", Activity.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(resultRecentContacts);
			oos.flush();
			oos.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
            CommonUtils.logException(e);
		}	
    }

    /**
     * Matches allContacts against the stored full list first, so items whose phone is on file come
     * back selected and holding the stored snippet. Those items are changed in place before being
     * placed at the head of the recent list.
     */
    public void saveMergedRecentContacts() {
        final List<ContactItem> resultRecentContacts = mergeWithRecentContacts(mergeWithAllContacts(allContacts));
        final Context context = ApplicationEx.app;
    	try {
        	FileOutputStream fos = context.openFileOutput(AppPreferences.getUserName(context) + "recent_contact_data.obj", Activity.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(resultRecentContacts);
			oos.flush();
			oos.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
            CommonUtils.logException(e);
		}	
    }

    /**
     * Returns the deserialized list, or null after logging if the file is missing or unreadable.
     * Only a failure while closing escapes as an exception. The cast is unchecked, so the element
     * types are not verified when read.
     */
    public List<ContactItem> loadRecentContacts() throws Exception {
    	FileInputStream inputStream = null;
    	ObjectInputStream objectInputStream = null;
        Context context = ApplicationEx.app;
    	try {
			inputStream = context.openFileInput(AppPreferences.getUserName(context) + "recent_contact_data.obj");
			objectInputStream = new ObjectInputStream(inputStream);
			return (List<ContactItem>) objectInputStream.readObject();
		} catch (Exception e) {
            CommonUtils.logException(e);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (objectInputStream != null) {
				objectInputStream.close();
			}
		}

    	return null;
    }

    /**
     * Same contract as loadRecentContacts, but for the full-contacts file, whose elements are
     * ContactSnippet.
     */
    public List<ContactSnippet> loadAllContacts() throws Exception {
    	FileInputStream inputStream = null;
    	ObjectInputStream objectInputStream = null;
        Context context = ApplicationEx.app;
    	try {
			inputStream = context.openFileInput(AppPreferences.getUserName(context) + "all_contact_data.obj");
			objectInputStream = new ObjectInputStream(inputStream);
			return (List<ContactSnippet>) objectInputStream.readObject();
		} catch (Exception e) {
            CommonUtils.logException(e);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (objectInputStream != null) {
				objectInputStream.close();
			}
		}

    	return null;
    }
}
