package com.obvetor.vcard;

/**
 * Receives what a VCardParser reads: the start and end of each vCard and its properties.
 */
public interface VCardInterpreter {
    void onVCardStarted();

    void onVCardEnded();

    void onEntryStarted();

    void onEntryEnded();

    void onPropertyCreated(VCardProperty property);
}
