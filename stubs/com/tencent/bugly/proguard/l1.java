/* Stand-in for Bugly's obfuscated class l1 (outside code, not served): the battery statistics m1 fills (process, device, app version, labels, samples, sample count and interval, average current and voltage, times). */
package com.tencent.bugly.proguard;

import org.json.JSONArray;

public class l1 {
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public final JSONArray g = new JSONArray();
    public String h;
    public int i;
    public int j;
    public float k;
    public float l;
    public long m;
    public long n;
}
