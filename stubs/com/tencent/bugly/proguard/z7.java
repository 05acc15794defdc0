/* Stand-in for z7 (outside code, not served): the launch report d8 fills, written from its caller. */
package com.tencent.bugly.proguard;

public class z7 {
    public long a;
    public boolean h;
    public String l;
    public org.json.JSONObject m;
}
