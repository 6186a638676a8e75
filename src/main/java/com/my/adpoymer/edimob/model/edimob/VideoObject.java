package com.my.adpoymer.edimob.model.edimob;

/** The video of a video creative. */
public class VideoObject {
    private String vurl;
    /** Length in seconds. */
    private int duration;

    public String getVurl() {
        return vurl;
    }

    public int getDuration() {
        return duration;
    }
}
