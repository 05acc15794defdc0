/* Stand-in for Bugly's obfuscated class w0 (outside code, not served): one wake-lock, location-request or alarm record that o1's trackers keep: its name and time. */
package com.tencent.bugly.proguard;

public class w0 {
    public final String name;
    public final long time;

    public w0(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
