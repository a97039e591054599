/*
 * Stand-in for VCardComposer of the a_vcard library (vCard handling; not served by a registry):
 * writes a contact as vCard text.
 */
package a_vcard.android.syncml.pim.vcard;

import com.cn21.ecloud.pim.vcard.exception.VCardException;

public class VCardComposer {
    public static final int VERSION_VCARD21_INT = 1;
    public static final int VERSION_VCARD30_INT = 2;

    /** The contact as a vCard of the given version (VERSION_VCARD21_INT or VERSION_VCARD30_INT). */
    public String createVCard(ContactStruct struct, int version) throws VCardException {
        if (struct == null) {
            throw new VCardException("No contact to compose");
        }
        if (version != VERSION_VCARD21_INT && version != VERSION_VCARD30_INT) {
            throw new VCardException("Unknown vCard version " + version);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD\r\n");
        sb.append("VERSION:").append(version == VERSION_VCARD30_INT ? "3.0" : "2.1").append("\r\n");
        String name = struct.name != null ? struct.name : "";
        sb.append("N:").append(escape(name)).append("\r\n");
        sb.append("FN:").append(escape(name)).append("\r\n");
        if (struct.notes != null) {
            for (String note : struct.notes) {
                sb.append("NOTE:").append(escape(note)).append("\r\n");
            }
        }
        sb.append("END:VCARD\r\n");
        return sb.toString();
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
                .replace("\r\n", "\\n").replace("\n", "\\n");
    }
}
