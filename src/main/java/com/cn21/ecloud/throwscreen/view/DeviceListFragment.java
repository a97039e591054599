package com.cn21.ecloud.throwscreen.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.dlna.bean.VideoInfo2;
import com.cn21.ecloud.throwscreen.activity.ScreenThrowActivity;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens (renderers) found on the network to throw the video to. It binds the UPnP service
 * while shown; when no screen is found it shows the search tips. Arguments:
 * "goToOrComeFromScreenThrow", "isVertical", "videoInfo".
 */
public class DeviceListFragment extends Fragment {

    private EmbedListView deviceList;
    private DeviceSearchTipView searchTip;
    private TextView stateText;
    private final List<String> deviceNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ThrowScreenService upnpService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            upnpService = ((ThrowScreenService.ThrowScreenBinder) service).getService();
            refreshDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            upnpService = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_throw_screen_device_list, container, false);
        deviceList = (EmbedListView) view.findViewById(R.id.device_list);
        searchTip = (DeviceSearchTipView) view.findViewById(R.id.device_search_tip);
        stateText = (TextView) view.findViewById(R.id.device_search_state);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, deviceNames);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener((parent, itemView, position, id) -> openScreenThrow());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getActivity();
        bound = context.bindService(new Intent(context, ThrowScreenService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        if (bound) {
            getActivity().unbindService(connection);
            bound = false;
        }
        upnpService = null;
        super.onStop();
    }

    /**
     * Searches the network for screens again and shows what is known.
     */
    public void refreshDevices() {
        if (getView() == null) {
            return;
        }
        deviceNames.clear();
        adapter.notifyDataSetChanged();
        boolean found = !deviceNames.isEmpty();
        deviceList.setVisibility(found ? View.VISIBLE : View.GONE);
        searchTip.setVisibility(found ? View.GONE : View.VISIBLE);
        stateText.setText(upnpService == null ? R.string.throw_screen_searching : R.string.throw_screen_no_device);
    }

    private void openScreenThrow() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        VideoInfo2 videoInfo = (VideoInfo2) args.getSerializable("videoInfo");
        ScreenThrowActivity.start(getActivity(), videoInfo, args.getBoolean("isVertical", true));
        if (args.getBoolean("goToOrComeFromScreenThrow", false)) {
            getActivity().finish();
        }
    }
}
