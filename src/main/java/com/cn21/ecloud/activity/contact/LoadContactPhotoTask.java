/*
 * Background job that loads one contact photo and returns it through PhotoCallback, together with
 * the list position, contact id and Uri string it was started with. That lets the receiver match
 * the bitmap to its row. The Uri is parsed from the first execute param, and the bitmap passes
 * through BitmapUtils.getRoundedCornerBitmap before it is delivered.
 */
package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.task.AutoCancelJob;
import com.cn21.ecloud.utils.BitmapUtils;

class LoadContactPhotoTask extends AutoCancelJob<Object, Void, Bitmap> {
    /** Reference to outer Presenter. */
    final ContactPresenter presenter;

    /** Callback for outer Callback. */
    final ContactCallbacks.PhotoCallback callback;

    /** Position in ListView. */
    final int position;

    /** ContactId of query field. */
    final long contactId;

    /** Photo uri of query field. */
    final String uriString;

    LoadContactPhotoTask(ContactPresenter presenter, AutoCancelController aController,
            ContactCallbacks.PhotoCallback callback, int position, long contactId, String uriString) {
        super(aController);
        this.presenter = presenter;
        this.callback = callback;
        this.position = position;
        this.contactId = contactId;
        this.uriString= uriString;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        Uri uri = Uri.parse((String) params[0]);
        Bitmap bitmap = presenter.contactSource.loadPhoto(uri);
        // If the provider has no photo data, loadPhoto returns null, and that null is passed to
        // the rounding call unchanged.
        return BitmapUtils.getRoundedCornerBitmap(bitmap, false, 0, 0.0F);

    }

    @Override
    protected void onPostExecute(Bitmap result) {
        callback.onPhotoLoaded(position, contactId, uriString, result);
    }
}
