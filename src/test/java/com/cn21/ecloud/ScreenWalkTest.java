package com.cn21.ecloud;

import org.robolectric.annotation.Config;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: sign-in, the first screens, the
 * transfer list and back, a row's operation bar, each tab, the settings list and a confirm dialog. Each touch fails where its
 * control is 0 px, off the screen or under another view (StartApp's touch step).
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends StartApp {

    @Override
    protected String steps() {
        return "login:13300001111=Standin-123;wait:3000;touch:instruction_close_into_btn;wait:1000;touch:statement_ok;wait:5000"
                + ";touch:i_know_btn_home_cloud_tip;touch:head_transfer_rlyt;wait:1000;touch:head_left_rlyt;wait:1000"
                + ";touch:file_item_show_op;touch:ll_op_delete;touch:dialog_cancle_btn"
                + ";touch:tab2;wait:3000;touch:tab3;wait:3000;touch:tab4;wait:2000"
                + ";touch:mypage_setting_llyt;wait:2000;touch:login_out_layout;touch:dialog_cancle_btn;touch:head_left";
    }
}
