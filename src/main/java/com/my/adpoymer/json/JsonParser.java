package com.my.adpoymer.json;

import com.google.gson.Gson;
import com.my.adpoymer.util.LogUtil;

/**
 * JSON to model objects. Bad or empty input gives null rather than an exception.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtil.e("bad json for " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return parse(json, type);
    }
}
