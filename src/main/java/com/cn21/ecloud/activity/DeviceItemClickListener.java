/*
 * Casts the shared file to the tapped DLNA device, or asks the user to wait for the image upload
 * when there is no file yet.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cn21.ecloud.device.DlnaDevice;
import com.cn21.ecloud.utils.CommonUtils;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DlnaDevicesFragment fragment;

    DeviceItemClickListener(DlnaDevicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // The position counts XListView header rows, so the header count is subtracted; with
            // one header, position 1 maps to devices[0] and a tap on the header gives -1, which
            // throws and lands in the catch.
            DlnaDevice selectedDevice = fragment.devices.get(i - fragment.mListView.getHeaderViewsCount());
            fragment.selectedDevice = selectedDevice;
            if (fragment.shareFile == null) {
                Toast.makeText(fragment.getActivity(), "图片上传完成后进行云播", Toast.LENGTH_SHORT).show();
            } else {
                fragment.openController(fragment.shareFile, selectedDevice);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            Toast.makeText(fragment.getActivity(), "此格式不支持云播", Toast.LENGTH_SHORT).show();
        }
    }
}
