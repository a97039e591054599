/*
 * Stand-in for NewbieGuide (a first-use guide overlay library; not served by a registry): the
 * entry point that starts a guide over a screen.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(android.app.Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public static Builder with(android.support.v4.app.Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
