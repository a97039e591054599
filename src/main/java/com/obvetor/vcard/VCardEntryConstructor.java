package com.obvetor.vcard;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a VCardEntry from each parsed vCard (N, FN, X-PHONETIC-*, TEL, EMAIL, ADR, ORG, TITLE,
 * NOTE, BDAY, CATEGORIES, X-SIP and the instant-messenger "X-..." properties) and hands it to the
 * entry handlers.
 */
public class VCardEntryConstructor implements VCardInterpreter {
    private final List<VCardEntryHandler> handlers = new ArrayList<VCardEntryHandler>();
    private VCardEntry current;
    private String pendingTitle;
    private VCardEntry.OrganizationData lastOrg;

    public void addEntryHandler(VCardEntryHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void onVCardStarted() {
        for (VCardEntryHandler h : handlers) {
            h.onStart();
        }
    }

    @Override
    public void onVCardEnded() {
        for (VCardEntryHandler h : handlers) {
            h.onEnd();
        }
    }

    @Override
    public void onEntryStarted() {
        current = new VCardEntry();
        pendingTitle = null;
        lastOrg = null;
    }

    @Override
    public void onEntryEnded() {
        if (current == null) {
            return;
        }
        if (pendingTitle != null) {
            current.addOrganization(new VCardEntry.OrganizationData(null, null, pendingTitle, null,
                    Organization.TYPE_WORK, false));
        }
        VCardEntry done = current;
        current = null;
        for (VCardEntryHandler h : handlers) {
            h.onEntryCreated(done);
        }
    }

    private static String emptyToNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    @Override
    public void onPropertyCreated(VCardProperty p) {
        if (current == null) {
            return;
        }
        boolean pref = p.hasType("PREF");
        String name = p.name;
        if (name.equals("N")) {
            VCardEntry.NameData n = current.editName();
            n.mFamily = emptyToNull(p.part(0));
            n.mGiven = emptyToNull(p.part(1));
            n.mMiddle = emptyToNull(p.part(2));
            n.mPrefix = emptyToNull(p.part(3));
            n.mSuffix = emptyToNull(p.part(4));
        } else if (name.equals("FN")) {
            current.editName().displayName = emptyToNull(p.first());
        } else if (name.equals("X-PHONETIC-FIRST-NAME")) {
            current.editName().mPhoneticGiven = emptyToNull(p.first());
        } else if (name.equals("X-PHONETIC-MIDDLE-NAME")) {
            current.editName().mPhoneticMiddle = emptyToNull(p.first());
        } else if (name.equals("X-PHONETIC-LAST-NAME")) {
            current.editName().mPhoneticFamily = emptyToNull(p.first());
        } else if (name.equals("TEL")) {
            String number = p.first().trim();
            if (!number.isEmpty()) {
                current.addPhone(new VCardEntry.PhoneData(number, phoneType(p), customLabel(p), pref));
            }
        } else if (name.equals("EMAIL")) {
            String address = p.first().trim();
            if (!address.isEmpty()) {
                int type = p.hasType("HOME") ? Email.TYPE_HOME : p.hasType("WORK") ? Email.TYPE_WORK
                        : p.hasType("CELL") ? Email.TYPE_MOBILE : customLabel(p) != null ? Email.TYPE_CUSTOM : Email.TYPE_OTHER;
                current.addEmail(new VCardEntry.EmailData(address, type, customLabel(p), pref));
            }
        } else if (name.equals("ADR")) {
            int type = p.hasType("HOME") ? StructuredPostal.TYPE_HOME : p.hasType("WORK") ? StructuredPostal.TYPE_WORK
                    : customLabel(p) != null ? StructuredPostal.TYPE_CUSTOM : StructuredPostal.TYPE_OTHER;
            current.addPostal(new VCardEntry.PostalData(emptyToNull(p.part(0)), emptyToNull(p.part(1)),
                    emptyToNull(p.part(2)), emptyToNull(p.part(3)), emptyToNull(p.part(4)), emptyToNull(p.part(5)),
                    emptyToNull(p.part(6)), type, customLabel(p), pref, -1073741823));
        } else if (name.equals("ORG")) {
            lastOrg = new VCardEntry.OrganizationData(emptyToNull(p.part(0)), emptyToNull(p.part(1)),
                    pendingTitle, null, Organization.TYPE_WORK, pref);
            current.addOrganization(lastOrg);
            pendingTitle = null;
        } else if (name.equals("TITLE")) {
            // the title belongs to the organization before it, or to the next one
            if (lastOrg != null && lastOrg.getTitle() == null) {
                lastOrg.setTitle(emptyToNull(p.first()));
            } else {
                pendingTitle = emptyToNull(p.first());
            }
        } else if (name.equals("NOTE")) {
            if (!TextUtils.isEmpty(p.first())) {
                current.addNote(new VCardEntry.NoteData(p.first()));
            }
        } else if (name.equals("BDAY")) {
            if (!TextUtils.isEmpty(p.first())) {
                current.setBirthday(new VCardEntry.BirthdayData(p.first().trim()));
            }
        } else if (name.equals("CATEGORIES")) {
            for (String raw : p.values) {
                for (String title : raw.split(",")) {
                    if (!title.trim().isEmpty()) {
                        VCardEntry.GroupData g = new VCardEntry.GroupData();
                        g.mGroupName = title.trim();
                        current.addGroup(g);
                    }
                }
            }
        } else if (name.equals("X-SIP")) {
            if (!TextUtils.isEmpty(p.first())) {
                current.addSip(new VCardEntry.SipData(p.first().trim(), 0, customLabel(p), pref));
            }
        } else if (VCardEntry.sImMap.containsKey(name) || name.startsWith("X-CUSTOM-IM-")) {
            if (!TextUtils.isEmpty(p.first())) {
                String label = name.startsWith("X-CUSTOM-IM-") ? name.substring("X-CUSTOM-IM-".length()) : name.substring(2);
                current.addSip(new VCardEntry.SipData(p.first().trim(), 0, label, pref));
            }
        }
    }

    /** The X-LABEL (or X-CUSTOM type) of a property with a custom type, else null. */
    private static String customLabel(VCardProperty p) {
        List<String> label = p.params.get("X-LABEL");
        if (label != null && !label.isEmpty()) {
            return label.get(0);
        }
        return null;
    }

    private static Integer phoneType(VCardProperty p) {
        if (p.hasType("CELL")) {
            return p.hasType("WORK") ? Phone.TYPE_WORK_MOBILE : Phone.TYPE_MOBILE;
        }
        if (p.hasType("FAX")) {
            return p.hasType("HOME") ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK;
        }
        if (p.hasType("HOME")) {
            return Phone.TYPE_HOME;
        }
        if (p.hasType("WORK")) {
            return Phone.TYPE_WORK;
        }
        if (p.hasType("PAGER")) {
            return Phone.TYPE_PAGER;
        }
        if (customLabel(p) != null) {
            return Phone.TYPE_CUSTOM;
        }
        return Phone.TYPE_OTHER;
    }
}
