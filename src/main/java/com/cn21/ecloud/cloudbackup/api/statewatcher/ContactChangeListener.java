/*
 * Callback taking the Uri of a contact change, implemented by ContactChangeRecorder.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

import android.net.Uri;

public interface ContactChangeListener {
    void onContactChange(Uri selfChange);
}
