/*
 * Handles debounced clicks on the enjoy pack order screen: back finishes it, the switch-account
 * button restarts verification, and the order button asks for confirmation of the selected pack.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class OrderEnjoyPackClickListener extends DebouncedClickListener {
    final OrderEnjoyPackActivity activity;

    OrderEnjoyPackClickListener(OrderEnjoyPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                this.activity.finish();
                break;
            case R.id.btn_switch_bandwidth_account:
                // Verification receives the province, area, city and broadband account as extras,
                // and this screen finishes after starting it.
                Intent intent = new Intent(this.activity, VerifyBandWidthAndIdActivity.class);
                intent.putExtra("province_code", this.activity.provinceCode);
                intent.putExtra("area_code", this.activity.areaCode);
                intent.putExtra("selected_city", this.activity.selectedCity);
                intent.putExtra("broad_band_account", this.activity.broadbandAccount);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            case R.id.btn_order_enjoy_pack:
                // The order needs both a positive pack number and a selected pack;
                // EnjoyPackItemClickListener sets the two together, so until a pack is tapped the
                // toast asks for a selection.
                if ((this.activity.enjoyNo > 0) && (this.activity.selectedEnjoyPack != null)) {
                    this.activity.showOrderConfirmDialog(this.activity.enjoyNo, this.activity.selectedEnjoyPack);
                } else {
                    CommonUtils.showToast(this.activity, "请先选择要订购的乐享包");
                }
                break;
        }
    }
}
