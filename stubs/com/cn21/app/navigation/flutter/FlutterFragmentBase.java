/*
 * Stand-in for the Flutter navigation host (the Flutter engine is not served and not rebuilt): a
 * fragment with an empty page in place of the Flutter route. With no Flutter page to pop, back
 * closes the hosting screen.
 */
package com.cn21.app.navigation.flutter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FlutterFragmentBase extends Fragment {
    private String flutterTag;

    public void setFlutterTag(String tag) {
        this.flutterTag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setTag(flutterTag);
        return page;
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
