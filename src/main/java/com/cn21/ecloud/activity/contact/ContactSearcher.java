package com.cn21.ecloud.activity.contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSearcher {
    private Matcher2 matcher;

    public ContactSearcher() {
        matcher = new FuzzyMatcher();
    }

    public List<ContactSnippet> searchContacts(String keyword,List<ContactSnippet> list) {
        // Lowercased to match the lowercased pinyin tokens; digits in phone numbers are
        // unaffected.
        String lower = keyword.toLowerCase(Locale.US);

        List<ContactSnippet> contacts;
        if (list != null) {
            // A null list becomes an empty copy, so the result is then empty.
            contacts = new ArrayList<>(list);
        } else {
            contacts = new ArrayList<>();
        }

        List<ContactSnippet> searchList = new ArrayList<>();
        int count = contacts.size();
        for (int i = 0; i < count; i++) {
            ContactSnippet contact = contacts.get(i);
            if (matcher.match(lower, contact.getPinyins()).isMatched()) {
                searchList.add(contact);
                // The first matching field wins, so each contact is added at most once, in input
                // order.
                continue;
            }
            if (matcher.match(lower, contact.getWords()).isMatched()) {
                searchList.add(contact);
                continue;
            }
            if (contact.getPhone().contains(lower)) {
                searchList.add(contact);
            }
        }
        return searchList;
    }
}
