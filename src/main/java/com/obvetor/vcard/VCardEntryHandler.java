package com.obvetor.vcard;

/**
 * Receives each contact a VCardEntryConstructor builds.
 */
public interface VCardEntryHandler {
    void onStart();

    void onEntryCreated(VCardEntry entry);

    void onEnd();
}
