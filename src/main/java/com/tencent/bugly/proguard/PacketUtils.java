/*
 * Builds and serializes the structures this code exchanges as bytes. buildReport fills a tf from
 * l2 state, the current StrategyBean and the caller's payload. buildUserInfo turns one
 * UserInfoBean into a tg, and buildUserInfoRequest collects those into a wh batch. encodeStruct,
 * encodePacket, decodeStruct and decodeStrategy convert structures to and from bytes through
 * JceOutputStream, ByteReader and RequestPacket. Most methods catch any Throwable, and every
 * method signals failure by returning null, so callers must check the result.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketUtils {

    /**
     * Returns null without building anything when l2.s() or pg.b().c() yields null. reportType is
     * copied into w. A null bytes array becomes an empty array, so x is never null in a returned
     * object.
     */
    public static tf buildReport(Context context, int reportType, boolean flag, byte[] bytes) {
        l2 userMetaStore = l2.s();
        StrategyBean currentStrategy = pg.b().c();
        if (userMetaStore != null && currentStrategy != null) {
            try {
                tf encodedPayload = new tf();
                // Every read from userMetaStore up to the end of this block is made while holding
                // its monitor, so it agrees with any writer that also locks it. g() below is
                // called after the lock is released.
                synchronized (userMetaStore) {
                    encodedPayload.q = userMetaStore.d;
                    encodedPayload.r = userMetaStore.e();
                    encodedPayload.s = userMetaStore.e;
                    encodedPayload.t = userMetaStore.F;
                    encodedPayload.u = userMetaStore.d();
                    encodedPayload.v = userMetaStore.k;
                    encodedPayload.w = reportType;
                    encodedPayload.x = bytes == null ? "".getBytes() : bytes;
                    encodedPayload.y = userMetaStore.o();
                    encodedPayload.z = userMetaStore.o;
                    encodedPayload.A = new HashMap<>();
                    encodedPayload.B = userMetaStore.B();
                    encodedPayload.C = currentStrategy.m;
                    encodedPayload.E = userMetaStore.n();
                    encodedPayload.F = DeviceStatsUtil.getNetworkTypeName(context);
                    encodedPayload.G = System.currentTimeMillis();
                    encodedPayload.I = userMetaStore.w();
                    // M reuses the network type name already stored in F rather than querying the
                    // context a second time.
                    encodedPayload.M = encodedPayload.F;
                    encodedPayload.D = StringLookup._se_v1("").intern();
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), "" + userMetaStore.x());
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), "");
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), "" + userMetaStore.I());
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), "" + userMetaStore.i0);
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), "" + userMetaStore.h0);
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), "" + userMetaStore.H);
                    // Each plugin whose c_2 and d are both non-null adds one entry. A later plugin
                    // with the same key overwrites an earlier one, and the entries put after the
                    // loop overwrite any plugin entry with an equal key.
                    List<c1> list = CrashSdkBootstrap.plugins;
                    if (list != null) {
                        for (c1 buglyPlugin : list) {
                            if (buglyPlugin.c_2 != null && buglyPlugin.d != null) {
                                encodedPayload.A.put(buglyPlugin.c_2, buglyPlugin.d);
                            }
                        }
                    }
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), u7.c().a());
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), u7.c().b());
                    encodedPayload.A.put(StringLookup._se_v1("").intern(), bi.b(StringLookup._se_v1("").intern(), ""));
                }
                // Entries from g() are merged last, so they override any earlier key of the same
                // name. Entries with a null or empty value are skipped, because TextUtils.isEmpty
                // treats both alike.
                Map<String, String> g = userMetaStore.g();
                if (g != null) {
                    for (Map.Entry<String, String> entry : g.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            encodedPayload.A.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return encodedPayload;
            } catch (Throwable th) {
                // Any failure while filling the object is swallowed. The trace is printed only
                // when x4.a(th) returns false, and null is returned.
                if (!x4.a(th)) {
                    th.printStackTrace();
                }
                return null;
            }
        }
        // Reached only when l2.s() or pg.b().c() returned null. x4.b receives an empty argument
        // array before null is returned.
        Object[] objArr = new Object[0];

        x4.b(StringLookup._se_v1("").intern(), objArr);

        return null;
    }

    /**
     * userMetaStore is never read here; the record comes from the bean alone. Null is returned for
     * a null bean or an unmapped type code.
     */
    public static tg buildUserInfo(UserInfoBean userInfoBean, l2 userMetaStore) {
        if (userInfoBean == null) {
            return null;
        }
        tg userInfoRecord = new tg();
        userInfoRecord.q = userInfoBean.f;
        userInfoRecord.u = userInfoBean.k;
        userInfoRecord.t = userInfoBean.d;
        userInfoRecord.s = userInfoBean.e;
        // x is true only when p is exactly 1; any other value, such as 2 or -1, gives false.
        userInfoRecord.x = userInfoBean.p == 1;
        // Map the bean's record type to the wire type; 10-19 pass through unchanged
        switch (userInfoBean.c) {
            // Codes 2, 3 and 4 are reordered (2 becomes 4, 3 becomes 2, 4 becomes 3), while 1, 8
            // and 9 keep their value. For example, a bean with c = 3 yields r = 2.
            case 1:
                userInfoRecord.r = 1;
                break;
            case 2:
                userInfoRecord.r = 4;
                break;
            case 3:
                userInfoRecord.r = 2;
                break;
            case 4:
                userInfoRecord.r = 3;
                break;
            case 8:
                userInfoRecord.r = 8;
                break;
            case 9:
                userInfoRecord.r = 9;
                break;
            default:
                // The range check keeps the byte cast lossless. Codes 0, 5 to 7, 20 and above, and
                // negatives fall through to the rejection below.
                if (userInfoBean.c >= 10 && userInfoBean.c < 20) {
                    userInfoRecord.r = (byte) userInfoBean.c;
                    break;
                }
                // The rejected code is passed to x4.b before null is returned, and
                // buildUserInfoRequest then drops this bean.
                Object[] objArr = {userInfoBean.c};

                x4.b(StringLookup._se_v1("").intern(), objArr);

                return null;
        }

        userInfoRecord.v = new HashMap<>();
        // q and r are added only when they are non-negative, so a negative value leaves its key
        // out of v.
        if (userInfoBean.q >= 0) {
            userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.q);
        }
        if (userInfoBean.r >= 0) {
            userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.r);
        }
        // Entries of s and t are stored under a looked-up prefix followed by the original key. A
        // clashing key overwrites an earlier entry, and the fixed keys written afterwards
        // overwrite any clash.
        if (userInfoBean.s != null && userInfoBean.s.size() > 0) {
            for (Map.Entry<String, String> entry : userInfoBean.s.entrySet()) {
                userInfoRecord.v.put(new StringBuilder(StringLookup._se_v1("").intern())
                        .append(entry.getKey()).toString(), entry.getValue());
            }
        }
        if (userInfoBean.t != null && userInfoBean.t.size() > 0) {
            for (Map.Entry<String, String> entry2 : userInfoBean.t.entrySet()) {
                userInfoRecord.v.put(new StringBuilder(StringLookup._se_v1("").intern())
                        .append(entry2.getKey()).toString(), entry2.getValue());
            }
        }
        // The stored value is the negation of m, so m = true is written as false.
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + !userInfoBean.m);
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.h);
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.i);
        // k goes into v as text as well as into the record's u field above.
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.k);
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.j);
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.n);
        userInfoRecord.v.put(StringLookup._se_v1("").intern(), "" + userInfoBean.l);
        // The value from userInfoBean.a is stored only when it is non-empty, so a missing value
        // leaves the key absent instead of storing an empty string.
        String a2 = userInfoBean.a(StringLookup._se_v1("").intern());
        if (!TextUtils.isEmpty(a2)) {
            userInfoRecord.v.put(StringLookup._se_v1("").intern(), a2);
        }
        // The type code and final map size go to x4.a; for example, r = 2 with eight entries
        // passes (2, 8).
        Object[] objArr2 = {userInfoRecord.r, userInfoRecord.v.size()};

        x4.a(StringLookup._se_v1("").intern(), objArr2);

        return userInfoRecord;
    }

    /**
     * Returns null for null or empty input and for any decode failure. cls needs an accessible
     * no-argument constructor for newInstance, otherwise the caught exception also yields null.
     */
    public static <T extends JceStruct> T decodeStruct(byte[] bArr, Class<T> cls) {
        if (bArr != null && bArr.length > 0) {
            try {
                JceStruct jceStruct = cls.newInstance();
                ByteReader byteReader = new ByteReader(bArr);
                // The encoding is set before jceStruct.a reads, so it is in effect for the whole
                // read.
                byteReader.encoding = StringLookup._se_v1("").intern();
                jceStruct.a(byteReader);
                return (T) jceStruct;
            } catch (Throwable th) {
                if (!x4.a(th)) {
                    th.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps obj as a single named entry in a RequestPacket after filling the header fields t, u
     * and v. Returns the bytes from encode(), or null on any failure.
     */
    public static byte[] encodePacket(Object obj) {
        try {
            RequestPacket basePacket = new RequestPacket();
            // startEncoded is called before the encoding and header fields are set; decodeStrategy
            // follows the same order.
            basePacket.startEncoded();
            basePacket.encoding = StringLookup._se_v1("").intern();
            sf packetData = basePacket.packet;
            packetData.t = 1;
            packetData.u = StringLookup._se_v1("").intern();
            packetData.v = StringLookup._se_v1("").intern();
            basePacket.put(StringLookup._se_v1("").intern(), obj);
            return basePacket.encode();
        } catch (Throwable th) {
            if (!x4.a(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    public static byte[] encodeStruct(JceStruct jceStruct) {
        try {
            JceOutputStream jceOutputStream = new JceOutputStream(128);
            jceOutputStream.encoding = StringLookup._se_v1("").intern();
            // The struct writes itself into the stream through its own a method. The stream's
            // bytes are returned, or null if anything throws.
            jceStruct.a(jceOutputStream);
            return jceOutputStream.toByteArray();
        } catch (Throwable th) {
            if (!x4.a(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null for a null or empty list, when l2.s() is null, or when i is neither 1 nor 2. In
     * the last case the whole record list is built first and then discarded.
     */
    public static wh buildUserInfoRequest(List<UserInfoBean> list, int i) {
        if (list != null && list.size() != 0) {
            l2 currentInstance = l2.s();
            if (currentInstance == null) {
                return null;
            }
            // Q() is called on the instance before any of its values are copied into the request.
            currentInstance.Q();
            wh batchUserInfoRequest = new wh();
            batchUserInfoRequest.r = currentInstance.f;
            batchUserInfoRequest.s = currentInstance.n();
            ArrayList<tg> arrayList = new ArrayList<>();
            // Beans that buildUserInfo rejects are skipped, so t may be shorter than the input or
            // even empty. For example, three beans with one unknown type give two records.
            for (UserInfoBean userInfoBean : list) {
                tg userInfoRecord = buildUserInfo(userInfoBean, currentInstance);
                if (userInfoRecord != null) {
                    arrayList.add(userInfoRecord);
                }
            }
            batchUserInfoRequest.t = arrayList;
            batchUserInfoRequest.u = new HashMap<>();
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "");
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.k());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.m());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.C());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.C());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.o);
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.E());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.j());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.t());
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.e0);
            batchUserInfoRequest.u.put(StringLookup._se_v1("").intern(), "" + currentInstance.f0);
            // Entries from h() are stored under a looked-up prefix plus their key, after the fixed
            // entries. A prefixed key equal to a fixed one overwrites it.
            Map<String, String> extraValues = currentInstance.h();
            if (extraValues != null && extraValues.size() > 0) {
                for (Map.Entry<String, String> entry : extraValues.entrySet()) {
                    batchUserInfoRequest.u.put(new StringBuilder(StringLookup._se_v1("").intern())
                            .append(entry.getKey()).toString(), entry.getValue());
                }
            }
            // Only 1 and 2 are accepted and copied into q. Any other value is passed to x4.b and
            // null is returned.
            if (i == 1) {
                batchUserInfoRequest.q = 1;
            } else if (i == 2) {
                batchUserInfoRequest.q = 2;
            } else {
                x4.b("", Integer.valueOf(i));

                return null;
            }
            return batchUserInfoRequest;
        }
        return null;
    }

    /**
     * strategyBean and z are not read. The bytes are decoded into a RequestPacket, and one named
     * entry is fetched with a fresh vf as its template.
     */
    public static vf decodeStrategy(byte[] bArr, StrategyBean strategyBean, boolean z) {
        if (bArr != null) {
            try {
                RequestPacket basePacket = new RequestPacket();
                basePacket.startEncoded();
                basePacket.encoding = StringLookup._se_v1("").intern();
                basePacket.decode(bArr);
                Object d = basePacket.getDecodedOrNull(StringLookup._se_v1("").intern(), new vf());
                // The isInstance check makes a null result, or an entry of another type, return
                // null instead of throwing ClassCastException.
                if (vf.class.isInstance(d)) {
                    return vf.class.cast(d);
                }
                return null;
            } catch (Throwable th) {
                if (!x4.a(th)) {
                    th.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }
}
