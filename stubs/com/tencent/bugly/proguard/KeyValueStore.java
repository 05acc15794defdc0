/* Stand-in for KeyValueStore (outside code, not served): the store interface DatabaseStore implements, written from its methods. */
package com.tencent.bugly.proguard;

import java.util.List;
import java.util.Map;

public interface KeyValueStore {
    Map<String, String> queryMap(String subTableKey);
    void purgeExpired();
    void put(String subTableKey, String key, String value);
    void putAll(String subTableKey, Map<String, String> dataMap);
    void deleteBatch(List<String> keys);
    void remove(String subTableKey);
}
