/*
 * Shows one page of the P2P help, chosen by a page number from 1 to 5. The constructor stores that
 * number in the fragment's arguments, and onCreateView reads it back to pick the layout. The last
 * page has a confirm button that finishes the hosting activity.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.R;

public class P2PHelpFragment extends Fragment {
    /**
     * The no-argument constructor shows page 1; when the system recreates the fragment with it,
     * the saved arguments bring back the page number.
     */
    public P2PHelpFragment() {
        this(1);
    }

    /**
     * Copied from the arguments on every onCreateView, not set in the constructor, so it stays
     * correct after the system recreates the fragment.
     */
    private int mContentNumber;

    public P2PHelpFragment(int contentNumber) {
        Bundle args = new Bundle();
        args.putInt("contentNumber", contentNumber);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        mContentNumber = getArguments().getInt("contentNumber");

        // A number outside 1 to 5 matches no case, so the method returns null and the fragment has
        // no view.
        switch (this.mContentNumber) {
            case 1:
                view = inflater.inflate(R.layout.cloudbackup_fragment_p2p_help_content_1, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.cloudbackup_fragment_p2p_help_content_2, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.cloudbackup_fragment_p2p_help_content_3, container, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.cloudbackup_fragment_p2p_help_content_4, container, false);
                break;
            case 5:
                view = inflater.inflate(R.layout.cloudbackup_fragment_p2p_help_content_5, container, false);
                // Only page 5 wires a button; tapping it closes the whole host activity, not just
                // this page.
                View btn_confirm = view.findViewById(R.id.cloudbackup_p2p_help_btn_confirm);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            getActivity().finish();

                    }
                });
                break;
        }

        return view;
    }
}
