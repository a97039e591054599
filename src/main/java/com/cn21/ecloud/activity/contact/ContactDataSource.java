/*
 * Source of address-book contacts, and of contact photo bitmaps read from a Uri.
 */
package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public interface ContactDataSource {

    List<ContactSnippet> loadContacts();

    Bitmap loadPhoto(Uri uri);
}
