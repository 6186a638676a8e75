package com.my.adpoymer.edimob.model.edimob;

import java.util.List;

/**
 * The creative of a bid: template, texts, images, video, app information and the trackers.
 */
public class AdmObject {
    /** Native templates 1-5, splash templates 21-33. */
    private int drawtype;
    /** 1 image, 2 video. */
    private int adtype;
    private String title;
    private String desc;
    private String img;
    private String icon;
    /** The ad-source mark: an image URL or a short text. */
    private String logo;
    private String landing;
    private VideoObject video;
    private AppObject app;
    private List<String> imp;
    private List<String> clk;
    private List<String> close;

    public int getDrawtype() {
        return drawtype;
    }

    public int getAdtype() {
        return adtype;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getIcon() {
        return icon;
    }

    public String getLogo() {
        return logo;
    }

    public String getLanding() {
        return landing;
    }

    public VideoObject getVideoObject() {
        return video;
    }

    public AppObject getAppObject() {
        return app;
    }

    public List<String> getImpTrackers() {
        return imp;
    }

    public List<String> getClickTrackers() {
        return clk;
    }

    public List<String> getCloseTrackers() {
        return close;
    }
}
