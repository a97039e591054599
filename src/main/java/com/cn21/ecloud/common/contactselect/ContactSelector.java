package com.cn21.ecloud.common.contactselect;

import android.content.Context;

import java.util.List;

/**
 * Opens a contact picker for sharing and hands back the chosen phone numbers. It runs through
 * ContactSelectLauncher: the options become the launcher's parameters.
 */
public class ContactSelector {

    /** Gets the chosen phone numbers; null when the picker was left without choosing. */
    public interface ContactSelectCallback {
        void onSelected(List<String> phoneList);
    }

    /** What the picker shows and allows. */
    public static class ContactSelectOptions {
        public Context context;
        public String title;
        /** Text of the confirm button. */
        public String confirmText;
        /** Whether confirming is allowed; the pickers always allow it. */
        public boolean confirmEnabled;
        /** true: pick from the phone's contacts; false: type phone numbers in. */
        public boolean contactMode;
        /** Id of the contact selected at start, or -1 for none. */
        public long ownerId;
        /** Most contacts that can be chosen; 1 opens the single-choice picker. */
        public int maxCount;
    }

    private ContactSelector() {
    }

    /**
     * Opens the picker; oneToMany picks the multi-contact screen (as ContactSelectLauncher's
     * useNewActivity).
     */
    public static void open(boolean oneToMany, ContactSelectOptions options, final ContactSelectCallback callback) {
        ContactSelectLauncher.LaunchParams params = new ContactSelectLauncher.LaunchParams();
        params.context = options.context;
        params.title = options.title;
        params.buttonText = options.confirmText;
        params.isReadLocal = options.contactMode;
        params.isPhoneNumber = true;
        params.firstSelectId = options.ownerId;
        params.maxSelectCount = options.maxCount;
        ContactSelectLauncher.launch(oneToMany, params, new ContactSelectLauncher.ContactSelectCallback() {
            @Override
            public void onResult(List<String> phoneNumbers) {
                if (callback != null) {
                    callback.onSelected(phoneNumbers);
                }
            }
        });
    }
}
