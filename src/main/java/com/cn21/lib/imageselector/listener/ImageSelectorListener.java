package com.cn21.lib.imageselector.listener;

import com.cn21.lib.imageselector.bean.ImageInfo;

import java.util.List;

/**
 * What the host hears of one run of the image selector: its opening, each picture checked or
 * unchecked, a look at the large picture, and the confirmed pictures or an error.
 */
public interface ImageSelectorListener {
    void onSelectorOpened();

    void onConfirm(List<ImageInfo> selectedImages);

    void onError(String s);

    void onItemSelected(String imagePath);

    void onItemSelectedAt(String imagePath, int position);

    void onItemDeselected(String imagePath);

    void onItemDeselectedAt(String imagePath, int position);

    void onPreviewLargerImage();

    /** A folder was opened, with this many pictures; hosts need not hear of it. */
    default void onFolderSelected(String folderName, int imageCount) {
    }
}
