package com.my.adpoymer.adapter.csj;

/**
 * The adapter JSON of a custom network slot, as typed into the mediation console:
 * {"appid": "...", "type": 1, "drawtype": 1, "pd": 0}.
 */
public class CustomEntry {
    private String appid;
    private int type;
    private int drawtype;
    private int pd;

    public String getAppid() {
        return appid;
    }

    public int getType() {
        return type;
    }

    public int getDrawtype() {
        return drawtype;
    }

    /** Floor price used when the network reports none. */
    public int getPd() {
        return pd;
    }
}
