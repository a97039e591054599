package com.cn21.ecloud.cloudbackup.api.util;

import android.content.Context;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.security.CloudSecret;
import com.cn21.sdk.ecloud.netapi.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把云秘钥和当前用户的会话缓存到应用私有目录的文件中
 */
public final class SessionHelper {

    private static final String SECRET_FILE = "cloudbackup_secret.dat";
    private static final String SESSION_FILE = "cloudbackup_session.dat";
    private static final String CONTACT_SESSION_FILE = "cloudbackup_contact_session.dat";

    private SessionHelper() {
    }

    /**
     * 缓存云秘钥
     */
    public static void cachSecret(Context context, CloudSecret secret) throws IOException {
        write(context, SECRET_FILE, secret);
    }

    /**
     * 缓存云盘会话和云联系人会话；为 null 的会话清除其缓存
     */
    public static void cachSession(Context context, Session session, CloudContactSession contactSession)
            throws IOException {
        write(context, SESSION_FILE, session != null ? new SerializableSession(session) : null);
        write(context, CONTACT_SESSION_FILE, contactSession);
    }

    private static void write(Context context, String fileName, Serializable object) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        if (object == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }
}
