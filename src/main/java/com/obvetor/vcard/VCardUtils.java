package com.obvetor.vcard;

import android.provider.ContactsContract.CommonDataKinds.Im;

import java.util.Map;

/**
 * vCard helpers: the parser for a vCard type, and the property name of an instant messenger.
 */
public class VCardUtils {

    /** A parser that reads vCard 2.1 and 3.0 alike; the type is the caller's preference. */
    public static VCardParser getAppropriateParser(int vcardType) {
        return new VCardParser(vcardType);
    }

    /** "X-QQ" for Im.PROTOCOL_QQ and so on; null for a custom or unknown protocol. */
    public static String getPropertyNameForIm(Integer protocol) {
        if (protocol == null || protocol == Im.PROTOCOL_CUSTOM) {
            return null;
        }
        for (Map.Entry<String, Integer> e : VCardEntry.sImMap.entrySet()) {
            if (e.getValue().intValue() == protocol) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Escapes text for a vCard 3.0 value: backslash, ';', ',' and line breaks. */
    static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                case ';':
                case ',':
                    sb.append('\\').append(c);
                    break;
                case '\r':
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
