package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * Base of the editor screens: inflates the layout the app set for it (or an empty frame) and hands
 * it to loadView; finds views in it; closes its activity.
 */
public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private View rootView;
    private boolean fullScreen = true;

    public void setRootViewLayoutId(int layoutId) {
        this.rootViewLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = rootViewLayoutId != 0
                ? (ViewGroup) inflater.inflate(rootViewLayoutId, container, false)
                : new FrameLayout(inflater.getContext());
        rootView = root;
        loadView(root);
        return root;
    }

    protected void loadView(ViewGroup view) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void wantFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Back is handled here when this returns false. */
    public boolean onBackPressed() {
        return true;
    }

    public void dismissActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
