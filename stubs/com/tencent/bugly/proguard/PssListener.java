/* Stand-in for Bugly's memory listener type (outside code, not served): told each sampled value. */
package com.tencent.bugly.proguard;

public interface PssListener {
    void onPss(long value);
}
