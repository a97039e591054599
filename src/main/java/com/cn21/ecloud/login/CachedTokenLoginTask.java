/*
 * Login type 1 that gets its access token from the file BaseLoginTask.saveToken wrote for the
 * stored user name. restoreCachedToken returns true or throws TokenMissingException. Once it
 * returns true, execute2 logs in with the token it set.
 */
package com.cn21.ecloud.login;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.StringCodec;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class CachedTokenLoginTask extends BaseLoginTask {
    public static class TokenMissingException extends Exception {
    }

    public CachedTokenLoginTask() {
        super(1);
    }

    @Override
    public boolean restoreCachedToken() throws Exception {
        String stripEmailDomain = CommonUtils.stripEmailDomain(AppPreferences.getUserName(ApplicationEx.app));
        if (TextUtils.isEmpty(stripEmailDomain)) {
            Logger2.i(this.TAG, "no cache token file");
            throw new TokenMissingException();
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(ApplicationEx.app.openFileInput(stripEmailDomain + "_cache_token.obj"));
            // The file is read in 64-char chunks until read returns -1.
            char[] buffer = new char[64];
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                int read = inputStreamReader.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                stringBuilder.append(buffer, 0, read);
            }
            this.accessToken = StringCodec.decodeString(stringBuilder.toString());
            Logger2.i(this.TAG, "read token");
        } catch (FileNotFoundException e) {
            CommonUtils.logException(e);
            this.accessToken = null;
        } finally {
            CommonUtils.closeQuietly(inputStreamReader);
        }
        if (!TextUtils.isEmpty(this.accessToken)) {
            return true;
        }
        throw new TokenMissingException();
    }
}
