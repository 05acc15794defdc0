/* Stand-in for CrashDetailBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.crash;

public class CrashDetailBean implements android.os.Parcelable, java.lang.Comparable<CrashDetailBean> {
    public long A;
    public java.lang.String B;
    public int C;
    public static final android.os.Parcelable.Creator<CrashDetailBean> CREATOR = new android.os.Parcelable.Creator<CrashDetailBean>() {
        public CrashDetailBean createFromParcel(android.os.Parcel in) {
            CrashDetailBean bean = new CrashDetailBean();
            try {
                for (java.lang.reflect.Field f : fields()) {
                    if (f.getGenericType().getTypeName().contains("PlugInBean")) {
                        int n = in.readInt();
                        if (n < 0) continue;
                        java.util.Map<String, com.tencent.bugly.crashreport.common.info.PlugInBean> plugIns = new java.util.HashMap<>();
                        for (int i = 0; i < n; i++) {
                            String key = in.readString();
                            com.tencent.bugly.crashreport.common.info.PlugInBean plugIn = new com.tencent.bugly.crashreport.common.info.PlugInBean(null, null, null);
                            plugIn.b = in.readString();
                            plugIn.c = in.readString();
                            plugIn.d = in.readString();
                            plugIns.put(key, plugIn);
                        }
                        f.set(bean, plugIns);
                        continue;
                    }
                    Object v = in.readValue(CrashDetailBean.class.getClassLoader());
                    if (v instanceof java.util.Map) v = new java.util.LinkedHashMap<>((java.util.Map<?, ?>) v);
                    if (v != null) f.set(bean, v);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return bean;
        }

        public CrashDetailBean[] newArray(int size) { return new CrashDetailBean[size]; }
    };

    private static java.util.List<java.lang.reflect.Field> fields() {
        java.util.List<java.lang.reflect.Field> list = new java.util.ArrayList<>();
        for (java.lang.reflect.Field f : CrashDetailBean.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) list.add(f);
        }
        list.sort(java.util.Comparator.comparing(java.lang.reflect.Field::getName));
        return list;
    }

    public int describeContents() { return 0; }

    public void writeToParcel(android.os.Parcel out, int flags) {
        try {
            for (java.lang.reflect.Field f : fields()) {
                if (f.getGenericType().getTypeName().contains("PlugInBean")) {
                    @SuppressWarnings("unchecked") java.util.Map<String, com.tencent.bugly.crashreport.common.info.PlugInBean> plugIns = (java.util.Map<String, com.tencent.bugly.crashreport.common.info.PlugInBean>) f.get(this);
                    out.writeInt(plugIns == null ? -1 : plugIns.size());
                    if (plugIns == null) continue;
                    for (java.util.Map.Entry<String, com.tencent.bugly.crashreport.common.info.PlugInBean> e : plugIns.entrySet()) {
                        out.writeString(e.getKey());
                        out.writeString(e.getValue().b);
                        out.writeString(e.getValue().c);
                        out.writeString(e.getValue().d);
                    }
                    continue;
                }
                out.writeValue(f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int compareTo(CrashDetailBean other) { return Long.compare(A, other.A); }
    public java.lang.String D;
    public java.lang.String E;
    public java.lang.String F;
    public java.lang.String G;
    public byte[] H;
    public java.util.Map<java.lang.String, java.lang.String> I;
    public java.lang.String J;
    public java.lang.String K;
    public long L;
    public long M;
    public long N;
    public long O;
    public long P;
    public long Q;
    public long R;
    public long S;
    public long T;
    public long U;
    public long V;
    public java.lang.String W;
    public java.lang.String Y;
    public java.lang.String Z;
    public java.lang.String a0;
    public long b0;
    public long b;
    public boolean c0;
    public int c;
    public java.util.Map<java.lang.String, java.lang.String> d0;
    public java.lang.String d;
    public java.util.Map<java.lang.String, java.lang.String> e0;
    public java.lang.String e;
    public int f0;
    public boolean f;
    public int g0;
    public boolean g;
    public java.util.Map<java.lang.String, java.lang.String> h0;
    public boolean h;
    public java.util.Map<java.lang.String, java.lang.String> i0;
    public java.lang.String i;
    public byte[] j0;
    public java.lang.String j;
    public java.lang.String k0;
    public java.lang.String k;
    public java.lang.String l;
    public java.lang.String m0;
    public java.lang.String m;
    public java.lang.String n0;
    public java.lang.String n;
    public boolean o0;
    public java.lang.String o;
    public java.util.List<java.lang.String> p;
    public java.lang.String processName;
    public java.lang.String q0;
    public java.util.Map<java.lang.String, com.tencent.bugly.crashreport.common.info.PlugInBean> q;
    public java.util.Map<java.lang.String, com.tencent.bugly.crashreport.common.info.PlugInBean> r;
    public boolean s;
    public boolean t;
    public int u;
    public java.lang.String v;
    public java.lang.String w;
    public java.lang.String x;
    public java.lang.String y;
    public java.lang.String z;
    public Object a(java.lang.String p0, java.lang.String p1) { return null; }
    public java.lang.String getExtraInfo(java.lang.String p0) { return null; }
    public Object putExtraInfo(java.lang.String p0, java.lang.String p1) { return null; }
}
