package com.cn21.ecloud.ui.skin;

import android.view.View;

import com.cn21.ecloud.service.PrivilegeManager;

/**
 * Applies the current skin to views made at run time. The app ships only its default skin, so
 * the views keep the look their layouts give them; the calls are the hooks where a loaded skin
 * would recolour them.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Whether the VIP look is to be used: the user is a VIP whose membership has not expired. */
    public static boolean isVip() {
        return PrivilegeManager.getInstance().isVip();
    }

    /** Applies the skin to the view (and its children). */
    public void applySkin(View view) {
    }

    /** Applies the VIP variant of the skin to the view tree. */
    public void applyVipSkin(View view) {
    }

    /** Applies the sign-in badge look to the view. */
    public void applySignSkin(View view) {
    }

    /** Applies the VIP colours to a header view. */
    public void applyVipStyle(View view) {
    }

    /** Applies the skin's background to the view. */
    public void applyBackground(View view) {
    }

    /** Applies the skin to a popup menu; style selects the popup's variant (1 = right-top menu). */
    public void applyPopupStyle(Object popup, int style) {
    }
}
