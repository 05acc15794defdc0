/* Stand-in for Bugly's obfuscated class c5 (outside code, not served): keeps the last JSON answer given under a module and key; written from ai. */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class c5 {
    public static final Map<String, JSONObject> answers = new HashMap<>();

    public static synchronized void a(String module, String key, JSONObject json) { answers.put(module + key, json); }
}
