/*
 * Stand-in for the GDT ad SDK's AdData (com.qq.e, not served here): what an express ad shows.
 */
package com.qq.e.comm.pi;

public class AdData {
    private final String title;
    private final String desc;

    public AdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getAdPatternType() {
        return 1;
    }
}
