package com.obvetor.vcard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads vCards (2.1 and 3.0) from a stream and hands their properties to the interpreters. Folded
 * lines are joined; QUOTED-PRINTABLE values are decoded in their CHARSET (UTF-8 by default);
 * BASE64 values (photos) are skipped. Text outside BEGIN:VCARD ... END:VCARD is ignored.
 */
public class VCardParser {
    private final int vcardType;
    private final List<VCardInterpreter> interpreters = new ArrayList<VCardInterpreter>();

    public VCardParser(int vcardType) {
        this.vcardType = vcardType;
    }

    public void addInterpreter(VCardInterpreter interpreter) {
        interpreters.add(interpreter);
    }

    public void parse(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<String> lines = unfold(reader);
        for (VCardInterpreter i : interpreters) {
            i.onVCardStarted();
        }
        boolean inEntry = false;
        for (String line : lines) {
            VCardProperty p = parseLine(line);
            if (p == null) {
                continue;
            }
            if (p.name.equals("BEGIN") && p.first().equalsIgnoreCase("VCARD")) {
                inEntry = true;
                for (VCardInterpreter i : interpreters) {
                    i.onEntryStarted();
                }
            } else if (p.name.equals("END") && p.first().equalsIgnoreCase("VCARD")) {
                if (inEntry) {
                    for (VCardInterpreter i : interpreters) {
                        i.onEntryEnded();
                    }
                }
                inEntry = false;
            } else if (inEntry) {
                for (VCardInterpreter i : interpreters) {
                    i.onPropertyCreated(p);
                }
            }
        }
        for (VCardInterpreter i : interpreters) {
            i.onVCardEnded();
        }
    }

    /** Joins continuation lines (leading space or tab) and QUOTED-PRINTABLE soft breaks ('=' at the end). */
    static List<String> unfold(BufferedReader reader) throws IOException {
        List<String> out = new ArrayList<String>();
        String line;
        StringBuilder current = null;
        while ((line = reader.readLine()) != null) {
            if (current != null && (line.startsWith(" ") || line.startsWith("\t"))) {
                current.append(line.substring(1));
                continue;
            }
            if (current != null && current.length() > 0 && current.charAt(current.length() - 1) == '='
                    && current.toString().toUpperCase().contains("QUOTED-PRINTABLE")) {
                current.setLength(current.length() - 1);
                current.append(line);
                continue;
            }
            if (current != null) {
                out.add(current.toString());
            }
            current = new StringBuilder(line);
        }
        if (current != null) {
            out.add(current.toString());
        }
        return out;
    }

    static VCardProperty parseLine(String line) {
        int colon = -1;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ':' && !quoted) {
                colon = i;
                break;
            }
        }
        if (colon <= 0) {
            return null;
        }
        String[] head = line.substring(0, colon).split(";");
        String name = head[0];
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(dot + 1);
        }
        VCardProperty p = new VCardProperty(name);
        for (int i = 1; i < head.length; i++) {
            int eq = head[i].indexOf('=');
            if (eq < 0) {
                p.addParam("TYPE", head[i]);
            } else {
                p.addParam(head[i].substring(0, eq), head[i].substring(eq + 1).replace("\"", ""));
            }
        }
        String raw = line.substring(colon + 1);
        List<String> encoding = p.params.get("ENCODING");
        if (encoding != null && (encoding.contains("B") || encoding.contains("BASE64"))) {
            return null;
        }
        if (encoding != null && encoding.contains("QUOTED-PRINTABLE")) {
            List<String> charset = p.params.get("CHARSET");
            raw = decodeQuotedPrintable(raw, charset != null && !charset.isEmpty() ? charset.get(0) : "UTF-8");
        }
        splitValue(raw, p.values);
        return p;
    }

    /** Splits at unescaped ';' and undoes the escapes \\ \; \, \n. */
    static void splitValue(String raw, List<String> out) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '\\' && i + 1 < raw.length()) {
                char n = raw.charAt(++i);
                sb.append(n == 'n' || n == 'N' ? '\n' : n);
            } else if (c == ';') {
                out.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        out.add(sb.toString());
    }

    static String decodeQuotedPrintable(String text, String charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=' && i + 2 < text.length()) {
                try {
                    bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (RuntimeException e) {
                    // not an escape: keep the '=' as it is
                }
            }
            bytes.write(c);
        }
        try {
            return new String(bytes.toByteArray(), charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes.toByteArray());
        }
    }
}
