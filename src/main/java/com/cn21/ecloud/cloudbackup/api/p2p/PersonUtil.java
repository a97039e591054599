/*
 * Converts a Person to and from the 1024-byte packet layout. Byte 0 is the type, bytes 1–30 hold
 * the id, 31–130 the name and 131–146 the IP. Each field is stored as zero-padded bytes in the
 * platform default charset, and the rest of the packet stays zero.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;

public class PersonUtil {
    public static byte[] person2Byte(Person p) {
        byte[] tempBytes = new byte[1024];
        for (int i = 0; i < 1024; i++)

            tempBytes[i] = 0;
        // The type defaults to 0x01; PersonManager overwrites it for each packet.
        tempBytes[0] = 0x01;
        byte idtempBytes[] = new byte[30];
        int len = p.getId().getBytes().length;
        // Shorter values are zero-padded. A value of 30 bytes or more is cut to its first 30
        // bytes, which can split a multi-byte character. Name and IP follow the same rule with
        // widths 100 and 16.
        if (len < 30) {
            System.arraycopy(p.getId().getBytes(), 0, idtempBytes, 0, len);
            for (int pos = len; pos < idtempBytes.length; pos++) {
                idtempBytes[pos] = 0;
            }
            System.arraycopy(idtempBytes, 0, tempBytes, 1, 30);
        } else
            System.arraycopy(p.getId().getBytes(), 0, tempBytes, 1, 30);

        byte nametempBytes[] = new byte[100];
        len = p.getName().getBytes().length;
        if (len < 100) {
            System.arraycopy(p.getName().getBytes(), 0, nametempBytes, 0, len);
            for (int pos = len; pos < nametempBytes.length; pos++) {
                nametempBytes[pos] = 0;
            }
            System.arraycopy(nametempBytes, 0, tempBytes, 31, 100);
        } else

            System.arraycopy(p.getName().getBytes(), 0, tempBytes, 31, 100);

        byte msgtempBytes[] = new byte[16];

        len = p.getIp().getBytes().length;
        if (len < 16) {
            System.arraycopy(p.getIp().getBytes(), 0, msgtempBytes, 0, len);
            for (int pos = len; pos < msgtempBytes.length; pos++) {
                msgtempBytes[pos] = 0;
            }
            System.arraycopy(msgtempBytes, 0, tempBytes, 131, 16);
        } else {
            System.arraycopy(p.getIp().getBytes(), 0, tempBytes, 131, 16);
        }
        return tempBytes;
    }
    /**
     * Reads the fields back from the same offsets and ignores the type byte; buffer must hold at
     * least 147 bytes.
     */
    public static Person byte2Person(byte[] buffer) {
        Person p = new Person();
        byte[] id = new byte[30];
        byte[] name = new byte[100];
        byte[] device = new byte[16];
        System.arraycopy(buffer, 1, id, 0, 30);
        System.arraycopy(buffer, 31, name, 0, 100);
        System.arraycopy(buffer, 131, device, 0, 16);
        // trim removes the zero padding, along with any leading or trailing spaces in the real
        // value.
        p.setId(new String(id).trim());
        p.setIp(new String(device).trim());
        p.setName(new String(name).trim());
        // The timestamp is the time of decoding, not a value carried in the packet.
        p.setTimeStamp(System.currentTimeMillis());
        return p;
    }
}
