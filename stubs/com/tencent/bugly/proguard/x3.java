/* Stand-in for the SDK's scene recorder (outside code, not served): writes the current scene into a report's JSON. */
package com.tencent.bugly.proguard;

import org.json.JSONException;
import org.json.JSONObject;

public class x3 {
    public static final Holder a = new Holder();
    private String lastScene = "";

    /** Holds the one x3. */
    public static class Holder {
        private final x3 instance = new x3();

        public x3 a() { return instance; }
    }

    public void a(boolean begin, String key, String scene, JSONObject json) {
        lastScene = scene == null ? "" : scene;
        try {
            json.put("scene", lastScene);
        } catch (JSONException ignored) {
        }
    }

    public void a(JSONObject json) {
        try {
            json.put("last_scene", lastScene);
        } catch (JSONException ignored) {
        }
    }
}
