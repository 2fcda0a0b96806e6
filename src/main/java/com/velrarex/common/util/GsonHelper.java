package com.velrarex.common.util;

import com.google.gson.Gson;

/**
 * One shared plain Gson for local JSON (stored preferences) and for logging objects.
 */
public class GsonHelper {

    private static final Gson gson = new Gson();

    public static Gson getDefaultGson() {
        return gson;
    }

    /**
     * A null json gives null.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Mostly used for log lines, so an object Gson cannot reflect (e.g. a retrofit Response)
     * falls back to its toString instead of throwing.
     */
    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (RuntimeException | StackOverflowError e) {
            return String.valueOf(object);
        }
    }
}
