package com.obvetor.vcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One property line of a vCard: its name (upper case, group dropped), its parameters (names
 * upper case; a bare value such as "HOME" counts as a TYPE) and its value split at unescaped ';'
 * with escapes undone.
 */
public class VCardProperty {
    final String name;
    final Map<String, List<String>> params = new HashMap<String, List<String>>();
    final List<String> values = new ArrayList<String>();

    VCardProperty(String name) {
        this.name = name.toUpperCase(Locale.US);
    }

    void addParam(String key, String value) {
        String k = key.toUpperCase(Locale.US);
        List<String> list = params.get(k);
        if (list == null) {
            list = new ArrayList<String>();
            params.put(k, list);
        }
        boolean keyword = k.equals("TYPE") || k.equals("ENCODING") || k.equals("VALUE");
        for (String v : keyword ? value.split(",") : new String[]{value}) {
            list.add(keyword ? v.trim().toUpperCase(Locale.US) : v);
        }
    }

    boolean hasType(String type) {
        List<String> types = params.get("TYPE");
        return types != null && types.contains(type);
    }

    /** The first value part, or "". */
    String first() {
        return values.isEmpty() ? "" : values.get(0);
    }

    /** The value part at index, or "". */
    String part(int index) {
        return index < values.size() ? values.get(index) : "";
    }
}
