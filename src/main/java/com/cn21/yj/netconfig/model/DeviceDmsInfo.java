package com.cn21.yj.netconfig.model;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

/**
 * Guide content of the network-configuration screens for one camera model, as the device
 * management service (DMS) returns it: the guide text, button label and two pictures of the
 * "waiting for configuration mode" step, the texts and picture of the reset step and the prompt
 * shown when something goes wrong. Until the service answers, every field holds the camera's
 * built-in guide from DeviceNetConfigInfo, so the screens always have something to show.
 */
public class DeviceDmsInfo implements Serializable {

    public String linkGuideText;
    public String linkButtonText;
    public String linkImgFirstUrl;
    public String linkImgSecondUrl;
    @DrawableRes
    public int defaultLinkImgFirstRes;
    @DrawableRes
    public int defaultLinkImgSecondRes;

    public String resetGuideText;
    public String resetButtonText;
    public String resetImgUrl;

    public String exceptionPromptText;

    public DeviceDmsInfo() {
    }

    /**
     * The built-in guide of the camera: waiting texts and pictures for the link step, reset texts
     * for the reset step.
     */
    public DeviceDmsInfo(DeviceNetConfigInfo info) {
        linkGuideText = info.waitingContent;
        linkButtonText = info.waitingRadioBtn;
        defaultLinkImgFirstRes = info.waitingImageLight;
        defaultLinkImgSecondRes = info.waitingImageDark;
        resetGuideText = info.resetContent;
        resetButtonText = info.resetRadioBtn;
        exceptionPromptText = info.waitingNoticeBtn;
    }
}
