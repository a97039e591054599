package com.obvetor.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A contact is written as a vCard for the backup and read back into the rows that restore it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VCardRoundTripTest {

    private static List<ContentValues> rows(ContentValues... cvs) {
        List<ContentValues> l = new ArrayList<ContentValues>();
        for (ContentValues cv : cvs) {
            l.add(cv);
        }
        return l;
    }

    private static List<ContactHolder> parse(String vcards) throws Exception {
        List<ContactHolder> out = new ArrayList<ContactHolder>();
        VCardParser parser = VCardUtils.getAppropriateParser(-1073741823);
        VCardEntryConstructor constructor = new VCardEntryConstructor();
        constructor.addEntryHandler(new VCardEntryTranslator("acc.type", "acc", out));
        parser.addInterpreter(constructor);
        parser.parse(new ByteArrayInputStream(vcards.getBytes("UTF-8")));
        return out;
    }

    @Test
    public void contactSurvivesBackupAndRestore() throws Exception {
        ContentValues name = new ContentValues();
        name.put(StructuredName.FAMILY_NAME, "张");
        name.put(StructuredName.GIVEN_NAME, "三;x");
        name.put(StructuredName.DISPLAY_NAME, "张三;x");
        ContentValues mobile = new ContentValues();
        mobile.put(Phone.NUMBER, "13800138000");
        mobile.put(Phone.TYPE, Phone.TYPE_MOBILE);
        ContentValues custom = new ContentValues();
        custom.put(Phone.NUMBER, "0201234");
        custom.put(Phone.TYPE, Phone.TYPE_CUSTOM);
        custom.put(Phone.LABEL, "Office B");
        ContentValues mail = new ContentValues();
        mail.put(Email.ADDRESS, "z@example.com");
        mail.put(Email.TYPE, Email.TYPE_WORK);
        ContentValues org = new ContentValues();
        org.put(Organization.COMPANY, "ACME");
        org.put(Organization.TITLE, "Boss");
        ContentValues qq = new ContentValues();
        qq.put(Im.PROTOCOL, Im.PROTOCOL_QQ);
        qq.put(Im.DATA, "12345");
        Map<String, List<ContentValues>> data = new HashMap<String, List<ContentValues>>();
        data.put(StructuredName.CONTENT_ITEM_TYPE, rows(name));
        data.put(Phone.CONTENT_ITEM_TYPE, rows(mobile, custom));
        data.put(Email.CONTENT_ITEM_TYPE, rows(mail));
        data.put(Organization.CONTENT_ITEM_TYPE, rows(org));
        data.put(Im.CONTENT_ITEM_TYPE, rows(qq));

        String vcard = new VCardComposer(RuntimeEnvironment.application, -1073741823).buildVCard(data, false);
        assertTrue(vcard, vcard.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\n"));

        List<ContactHolder> restored = parse(vcard + vcard);
        assertEquals(2, restored.size());
        ContactHolder holder = restored.get(0);
        holder.init();
        assertEquals("张三;x", holder.getDisplayName());
        assertEquals("三;x", holder.getNameData().mGiven);
        assertEquals(2, holder.getPhoneList().size());
        assertEquals(Phone.TYPE_MOBILE, holder.getPhoneList().get(0).getType());
        assertEquals("Office B", holder.getPhoneList().get(1).getLabel());
        assertEquals(Phone.TYPE_CUSTOM, holder.getPhoneList().get(1).getType());
        assertEquals("z@example.com", holder.geEmailList().get(0).getAddress());
        assertEquals("Boss", holder.getOrganizationList().get(0).getTitle());
        assertEquals("QQ", holder.getSipList().get(0).getLabel());
        assertNull(holder.getNoteList());
        // equal contacts compare equal element by element (the sync's comparison)
        ContactHolder other = restored.get(1);
        other.init();
        assertEquals(holder.getPhoneList(), other.getPhoneList());

        // restoring writes a raw contact and its rows; the QQ address goes back as an IM row
        ArrayList<ContentProviderOperation> ops = holder.constructOperations(null, null);
        boolean hasIm = false;
        for (ContentProviderOperation op : ops) {
            hasIm |= op.toString().contains(Im.CONTENT_ITEM_TYPE);
        }
        assertTrue(ops.size() >= 6);
        assertTrue(hasIm);
        assertTrue(ops.get(0).getUri().toString().startsWith(ContactsContract.RawContacts.CONTENT_URI.toString()));
    }

    @Test
    public void version21QuotedPrintableIsRead() throws Exception {
        String v21 = "BEGIN:VCARD\r\nVERSION:2.1\r\nN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E6=9D=8E;=\r\n=E5=9B=9B;;;\r\n"
                + "TEL;CELL;PREF:139 0000 1111\r\nEND:VCARD\r\n";
        ContactHolder h = parse(v21).get(0);
        h.init();
        assertEquals("李四", h.getDisplayName());
        assertTrue(h.getPhoneList().get(0).isPrimary());
    }
}
