/* Stand-in for DbCallback (outside code, not served): what DatabaseManager hands each result to, written from its callers. */
package com.tencent.bugly.proguard;

public interface DbCallback {
    void onResult(Object result);
}
