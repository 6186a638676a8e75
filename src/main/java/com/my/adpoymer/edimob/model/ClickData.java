package com.my.adpoymer.edimob.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one click, put into the click trackers' macros. Sensor clicks carry -999 for the
 * touch coordinates.
 */
public class ClickData {
    private final Map<String, String> values = new LinkedHashMap<>();

    private void put(String macro, Object value) {
        values.put(macro, String.valueOf(value));
    }

    /** Macro name to value, e.g. "__DOWN_X__" to "12.0". */
    public Map<String, String> getMacros() {
        return values;
    }

    public void setDownX(float v) { put("__DOWN_X__", v); }

    public void setDownY(float v) { put("__DOWN_Y__", v); }

    public void setUpX(float v) { put("__UP_X__", v); }

    public void setUpY(float v) { put("__UP_Y__", v); }

    public void setRawDownX(float v) { put("__RAW_DOWN_X__", v); }

    public void setRawDownY(float v) { put("__RAW_DOWN_Y__", v); }

    public void setRawUpX(float v) { put("__RAW_UP_X__", v); }

    public void setRawUpY(float v) { put("__RAW_UP_Y__", v); }

    public void setRawDX(float v) { setRawDownX(v); }

    public void setRawDY(float v) { setRawDownY(v); }

    public void setRawUX(float v) { setRawUpX(v); }

    public void setRawUY(float v) { setRawUpY(v); }

    public void setWidth(int v) { put("__WIDTH__", v); }

    public void setHeight(int v) { put("__HEIGHT__", v); }

    public void setDownTime(long v) { put("__DOWN_TIME__", v); }

    public void setUpTime(long v) { put("__UP_TIME__", v); }

    /** 0 tap, 1 slide, 2 shake, 5 twist. */
    public void setClickType(int v) { put("__CLICK_TYPE__", v); }

    public void setClickSource(int v) { setClickType(v); }

    public void setShakeX(int v) { put("__SHAKE_X__", v); }

    public void setShakeY(int v) { put("__SHAKE_Y__", v); }

    public void setShakeZ(int v) { put("__SHAKE_Z__", v); }

    public void setAccelX(int v) { setShakeX(v); }

    public void setAccelY(int v) { setShakeY(v); }

    public void setAccelZ(int v) { setShakeZ(v); }

    public void setTwistX(int v) { put("__TWIST_X__", v); }

    public void setTwistY(int v) { put("__TWIST_Y__", v); }

    public void setTwistZ(int v) { put("__TWIST_Z__", v); }

    public void setAngleX(int v) { setTwistX(v); }

    public void setAngleY(int v) { setTwistY(v); }

    public void setAngleZ(int v) { setTwistZ(v); }

    public void setTwistDuration(long v) { put("__TWIST_TIME__", v); }

    public void setDuration(long v) { setTwistDuration(v); }
}
