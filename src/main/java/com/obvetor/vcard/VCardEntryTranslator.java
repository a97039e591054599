package com.obvetor.vcard;

import java.util.List;

/**
 * Turns each parsed contact into a ContactHolder for the given account and adds it to the list.
 */
public class VCardEntryTranslator implements VCardEntryHandler {
    private final String accountType;
    private final String accountName;
    private final List<ContactHolder> out;

    public VCardEntryTranslator(String accountType, String accountName, List<ContactHolder> out) {
        this.accountType = accountType;
        this.accountName = accountName;
        this.out = out;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEntryCreated(VCardEntry entry) {
        ContactHolder holder = new ContactHolder(accountType, accountName, entry);
        holder.init();
        out.add(holder);
    }

    @Override
    public void onEnd() {
    }
}
