/*
 * Decides whether an event is sampled, using a score configuration held by a single shared
 * instance. The first sampling call, once gf.a() reports true, pulls the score config from
 * ConfigProxy and copies it into the held object; later calls reuse it.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.base.config.ConfigProxy;

public class q0 {
    public final ScoreConfig a_3;
    /**
     * Set after the first successful copy, so the config is fetched at most once.
     */
    public boolean b = false;

    public static class a {
        public static final q0 a = new q0();

        public static q0 a() {
            return a;
        }
    }

    public static q0 b() {
        return a.a();
    }

    public q0() {
        this.a_3 = new ScoreConfig();
    }

    public void a() {
        // Until gf.a() is true, sampling uses the default ScoreConfig values.
        if (!gf.a() || b) {
            return;
        }
        ConfigItem2 cfg = ConfigProxy.INSTANCE.getConfig().getConfig(H7f96fc5e._se_v1("").intern());
        if (cfg instanceof ScoreConfig) {
            a((ScoreConfig) cfg);
        }
    }

    public void a(ScoreConfig cfg) {
        a_3.copyFrom(cfg);
        b = true;
    }

    // 随机数小于配置的采样率即采样
    public boolean a(String key) {
        a();
        double s = a_3.getScore(key);
        final double random = Math.random();
        // Math.random() is in [0, 1), so a score of 0.3 samples about 30% of calls, a score of 0
        // or less never samples, and a score of 1 or more always does.
        return random < s;
    }
}
