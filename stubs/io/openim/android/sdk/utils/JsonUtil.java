/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * JSON helper: toString(Object) serialises with Gson.
 */
package io.openim.android.sdk.utils;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toString(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T toObj(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
