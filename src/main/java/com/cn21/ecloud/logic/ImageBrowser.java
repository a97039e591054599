package com.cn21.ecloud.logic;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.space.SpaceToken;

import java.util.List;

/**
 * Opens the photo viewer on a list of cloud photos, at the photo that was tapped.
 */
public final class ImageBrowser {
    private static final String LIST_KEY = "imageBrowserList";
    private static final ImageBrowser instance = new ImageBrowser();

    private ImageBrowser() {
    }

    public static ImageBrowser getInstance() {
        return instance;
    }

    /**
     * The list goes to the viewer through the application's internal parameters, like the album
     * screens hand theirs.
     */
    public void browse(Context context, List<File> files, File current, SpaceToken spaceToken) {
        int index = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).id == current.id) {
                index = i;
                break;
            }
        }
        ((ApplicationEx) context.getApplicationContext()).setInternalActivityParam(LIST_KEY, files);
        Intent intent = new Intent(context, DisplayMyPic.class);
        intent.putExtra("imageListKey", LIST_KEY);
        intent.putExtra("activeImageIndex", index);
        if (spaceToken != null) {
            intent.putExtra("platformSpaceToken",
                    new PlatformSpaceToken(spaceToken.getSpaceType(), spaceToken.getSpaceId()));
        }
        context.startActivity(intent);
    }
}
