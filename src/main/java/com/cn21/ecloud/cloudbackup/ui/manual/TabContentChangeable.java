/*
 * Contract for putting a given fragment, under a tag, onto a numbered page.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.support.v4.app.Fragment;

public interface TabContentChangeable {
    void setContent(int page, Fragment fragment,String tag);
}
