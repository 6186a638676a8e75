package com.my.adpoymer.edimob.model.edimob;

import com.google.gson.annotations.SerializedName;

/**
 * One bid of the own ADX's response: the ad space, the price, the creative and the display
 * settings.
 */
public class BidObject {
    @SerializedName("spaceid")
    private String mobAdSpcaeId;
    private int ecpm;
    /** 1 when the ad downloads an app (the app-information panel is shown). */
    private int interact;
    private AdmObject adm;
    private OptimizeObject optimize;

    public String getMobAdSpcaeId() {
        return mobAdSpcaeId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getInteract() {
        return interact;
    }

    public AdmObject getAdmObject() {
        return adm;
    }

    public OptimizeObject getOptimizeObject() {
        return optimize;
    }
}
