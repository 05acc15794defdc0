/*
 * Combines several l8 providers into one: a lookup by key asks each provider in registration order
 * and returns the first non-null ThresholdConfig or ConfigItem2, or null when none answers. The
 * shared instance lives in the nested holder b and is created on first access. The list fills
 * lazily: the first lookup on an empty list runs b(), which loads five providers by class name
 * through c(String) and adds an n2. A class that fails to load yields null, and a(l8) skips it.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class v2 implements l8 {
    public static final String c = "";
    /**
     * Copy-on-write, so lookups iterate a snapshot while providers are being added.
     */
    public final CopyOnWriteArrayList<l8> a;
    /**
     * Keeps b() from registering the providers twice when two threads both see an empty list.
     */
    public volatile boolean initialized;

    public static class b {
        public static final v2 a = new v2();

        public static v2 a() {
            return a;
        }
    }

    public static v2 c() {
        return b.a();
    }

    public v2() {
        this.a = new CopyOnWriteArrayList();
        this.initialized = false;
    }

    @Override
    public ThresholdConfig a(String str) {
        a();
        ThresholdConfig thresholdConfig = null;
        Iterator it = this.a.iterator();
        while (it.hasNext()) {
            thresholdConfig = ((l8) it.next()).a(str);
            if (thresholdConfig != null) {
                break;
            }
        }
        return thresholdConfig;
    }

    /**
     * Lazy initialization depends on the list being empty, not on initialized, so if a provider
     * was added earlier through a(l8), lookups never run b().
     */
    public final void a() {
        if (this.a.isEmpty()) {
            b();
        }
    }

    public void a(l8 componentFactory) {
        if (componentFactory != null) {
            this.a.add(componentFactory);
            if (Logger.verbos) {
                Logger logger = Logger.INSTANCE;
                String[] strArr = new String[2];
                StringBuilder stringBuilder = new StringBuilder(StringLookup._se_v1("").intern());
                stringBuilder.append(componentFactory);
                stringBuilder.append(StringLookup._se_v1("").intern());
                strArr[0] = StringLookup._se_v1("").intern();
                strArr[1] = stringBuilder.toString();
                logger.v(strArr);
            }
        }
    }

    @Override
    public ConfigItem2 b(String str) {
        a();
        ConfigItem2 configItem = null;
        Iterator it = this.a.iterator();
        while (it.hasNext()) {
            configItem = ((l8) it.next()).b(str);
            if (configItem != null) {
                break;
            }
        }
        return configItem;
    }

    // Registers the built-in providers once
    public final synchronized void b() {
        if (this.initialized) {
            return;
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        a(c(StringLookup._se_v1("").intern()));
        a(c(StringLookup._se_v1("").intern()));
        a(c(StringLookup._se_v1("").intern()));
        a(c(StringLookup._se_v1("").intern()));
        a(c(StringLookup._se_v1("").intern()));
        // n2 is constructed directly, so after b() the list holds at least one provider even when
        // every reflective load fails.
        a(new n2());
        this.initialized = true;
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + this.a.size() + StringLookup._se_v1("").intern());
    }

    // Instantiates a provider by class name; null when it cannot be loaded
    public final l8 c(String str) {
        try {
            // Needs a public no-argument constructor; any Throwable, including a missing class or
            // a failed cast, is logged and turned into null.
            return (l8) Class.forName(str).newInstance();
        } catch (Throwable e) {
            Logger logger = Logger.INSTANCE;
            String[] strArr = new String[2];
            str = lf.a(StringLookup._se_v1("").intern(), str, StringLookup._se_v1("").intern());
            strArr[0] = StringLookup._se_v1("").intern();
            strArr[1] = str;
            logger.i(strArr);
            return null;
        }
    }

    public boolean d() {
        // True once at least two providers are registered; with only b()'s registrations, that
        // means at least one reflective load succeeded besides n2.
        return this.a.size() >= 2;
    }
}
