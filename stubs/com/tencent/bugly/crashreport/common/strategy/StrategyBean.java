/* Stand-in for StrategyBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.common.strategy;

public class StrategyBean implements android.os.Parcelable {
    public static final Creator<StrategyBean> CREATOR = new Creator<StrategyBean>() {
        public StrategyBean createFromParcel(android.os.Parcel in) { return new StrategyBean(in); }
        public StrategyBean[] newArray(int size) { return new StrategyBean[size]; }
    };
    public long b;
    public long c;
    public boolean d;
    public boolean e;
    public boolean f;
    public boolean g;
    public Object h;
    public boolean i;
    public boolean j;
    public Object k;
    public Object l;
    public long m;
    public long n;
    public java.lang.String serverUrl;
    public boolean enableUserInfo = true;
    public java.lang.String o;
    public java.lang.String p;
    public java.lang.String q;
    public java.util.Map<java.lang.String, java.lang.String> r;
    public int s;
    public long t;
    public long u;
    public static java.lang.String w;
    public static java.lang.String x;

    public StrategyBean() {}

    public StrategyBean(android.os.Parcel in) {
        b = in.readLong(); c = in.readLong(); m = in.readLong(); n = in.readLong(); t = in.readLong(); u = in.readLong();
        s = in.readInt();
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        d = flags[0]; e = flags[1]; f = flags[2]; g = flags[3]; i = flags[4]; j = flags[5]; enableUserInfo = flags[6];
        h = in.readValue(null); k = in.readValue(null); l = in.readValue(null);
        o = in.readString(); p = in.readString(); q = in.readString(); serverUrl = in.readString();
        r = in.readHashMap(null);
    }

    public int describeContents() { return 0; }

    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeLong(b); out.writeLong(c); out.writeLong(m); out.writeLong(n); out.writeLong(t); out.writeLong(u);
        out.writeInt(s);
        out.writeBooleanArray(new boolean[]{d, e, f, g, i, j, enableUserInfo});
        out.writeValue(h); out.writeValue(k); out.writeValue(l);
        out.writeString(o); out.writeString(p); out.writeString(q); out.writeString(serverUrl);
        out.writeMap(r);
    }
}
