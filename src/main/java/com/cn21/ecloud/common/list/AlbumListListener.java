package com.cn21.ecloud.common.list;

import com.cn21.ecloud.bean.SpecialDateBean;

/**
 * What an album photo list reports to its screen: the list callbacks, plus taps on special-date
 * headers.
 */
public interface AlbumListListener extends ListCallback {
    void onSpecialDateClick(int position, SpecialDateBean date);
}
