/*
 * Stand-in for ContactStruct of the a_vcard library (vCard handling; not served by a registry):
 * one contact as a vCard describes it. Only the fields the app uses are kept.
 */
package a_vcard.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;

public class ContactStruct {
    /** Display name of the contact. */
    public String name;
    /** Notes, one NOTE line each. */
    public List<String> notes = new ArrayList<String>();
}
