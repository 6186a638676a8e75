package com.my.adpoymer.edimob.model.edimob;

/**
 * Display settings of a bid: which extra click features (shake, twist, slide) are on, how often
 * (clicks per ad space and minutes between them), the close button and the look.
 */
public class OptimizeObject {
    /** "distance_x": slide distance in px. */
    private String slide;
    /** Clicks allowed per ad space before the extra features stay off. */
    private int fre;
    /** Minutes after a click before the extra features come back. */
    private int dis;
    /** "threshold_vibrateMs". */
    private String shake;
    private boolean closeBtnClick = true;
    /** Twist threshold in radians. */
    private String twist;
    private int animationType;
    private String backdropColor;
    /** Close button style. */
    private int jb;

    public String getSlide() {
        return slide;
    }

    public int getFre() {
        return fre;
    }

    public int getDis() {
        return dis;
    }

    public String getShake() {
        return shake;
    }

    public boolean isCloseBtnClick() {
        return closeBtnClick;
    }

    public String getTwist() {
        return twist;
    }

    public int getAnimationType() {
        return animationType;
    }

    public String getBackdropColor() {
        return backdropColor;
    }

    public int getJb() {
        return jb;
    }
}
