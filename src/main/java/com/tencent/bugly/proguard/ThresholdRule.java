/*
 * Holds five float settings read from JSON config and decides, per named type, whether the setting
 * reaches a lower bound. Each bound is drawn once from Math.random() when the object is built, so
 * it lies in [0, 1) and differs per instance. A setting left at 1f always passes, and one at 0f
 * passes only if its bound came out exactly 0. check fetches the current ThresholdRule from
 * ConfigDispatcher and delegates to matches, while readFromJson overwrites only the settings
 * present in the JSON.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

/**
 * 阈值配置解析
 */
public class ThresholdRule extends ThresholdConfig {

    public static final String TAG = "";

    public static final String CONFIG_NAME = "";

    public static final String KEY_START = "";
    public static final String KEY_SCALE_X = "";
    public static final String KEY_SCALE_Y = "";
    public static final String KEY_ROTATION = "";
    public static final String KEY_ALPHA = "";

    /**
     * Defaults hold until readFromJson finds the matching key; JSON doubles are narrowed to float.
     */
    public float startValue = 0f;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float rotation = 0f;
    public float alpha = 1f;
    /**
     * Fixed for the object's life; readFromJson never changes these bounds.
     */
    public float minStartValue = (float) Math.random();
    public float minScaleX = (float) Math.random();
    public float minScaleY = (float) Math.random();
    public float minRotation = (float) Math.random();
    public float minAlpha = (float) Math.random();

    public ThresholdRule(String thresholdName) {
        super(thresholdName);
    }

    /**
     * 配置值不小于对应的随机阈值时命中
     */
    public boolean matches(String thresholdType) {
        // The hash picks a candidate case and equals confirms it, so a different string with a
        // colliding hash leaves index at -1. A null type throws NullPointerException at hashCode.
        int index = -1;
        switch (thresholdType.hashCode()) {
            case -1714796731:
                if (thresholdType.equals(StringLookup._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -558327676:
                if (thresholdType.equals(StringLookup._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case 877289295:
                if (thresholdType.equals(StringLookup._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case 1161472016:
                if (thresholdType.equals(StringLookup._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 2144791589:
                if (thresholdType.equals(StringLookup._se_v1("").intern())) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Each index pairs one setting with its bound; for example, index 1 with startValue 0.5
        // passes when minStartValue is 0.3 and fails when it is 0.7. The negated >= also makes a
        // NaN setting fail.
        switch (index) {
            case 0:
                if (!(alpha >= minAlpha)) {
                    return false;
                }
                break;
            case 1:
                if (!(startValue >= minStartValue)) {
                    return false;
                }
                break;
            case 2:
                if (!(scaleY >= minScaleY)) {
                    return false;
                }
                break;
            case 3:
                if (!(scaleX >= minScaleX)) {
                    return false;
                }
                break;
            case 4:
                if (!(rotation >= minRotation)) {
                    return false;
                }
                break;
            default:
                // An unknown type is logged as a warning and treated as not matching.
                Logger.INSTANCE.w(StringLookup._se_v1("").intern(), new StringBuilder(thresholdType)
                        .append(StringLookup._se_v1("").intern()).toString());

                return false;
        }

        return true;
    }

    public static boolean check(String thresholdType) {

        // A missing config or one of another ThresholdConfig type returns false, the same as a
        // failed match, but only a failed match is logged.
        ThresholdConfig config = ConfigDispatcher.InstanceHolder.get().getConfigItem(StringLookup._se_v1("").intern());
        if (!(config instanceof ThresholdRule)) {
            return false;
        }
        ThresholdRule thresholdConfig = (ThresholdRule) config;
        if (!thresholdConfig.matches(thresholdType)) {
            String detail = thresholdType + StringLookup._se_v1("").intern();
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(), detail);
            return false;
        }

        return true;
    }

    @Override
    public void readFromJson(JSONObject jsonObject) {
        String alphaKey = StringLookup._se_v1("").intern();
        String rotationKey = StringLookup._se_v1("").intern();
        String scaleYKey = StringLookup._se_v1("").intern();
        String scaleXKey = StringLookup._se_v1("").intern();
        String startKey = StringLookup._se_v1("").intern();
        String tag = StringLookup._se_v1("").intern();
        try {
            // A null object is logged and leaves every setting unchanged.
            if (jsonObject == null) {
                Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
                return;
            }

            if (jsonObject.has(startKey)) {
                // getDouble throws on a non-numeric value; the catch below then keeps fields
                // already updated and leaves later ones at their previous values.
                startValue = (float) jsonObject.getDouble(startKey);
            }
            if (jsonObject.has(scaleXKey)) {
                scaleX = (float) jsonObject.getDouble(scaleXKey);
            }
            if (jsonObject.has(scaleYKey)) {
                scaleY = (float) jsonObject.getDouble(scaleYKey);
            }
            if (jsonObject.has(rotationKey)) {
                rotation = (float) jsonObject.getDouble(rotationKey);
            }
            if (jsonObject.has(alphaKey)) {
                alpha = (float) jsonObject.getDouble(alphaKey);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(tag, StringLookup._se_v1("").intern(), t);
        }
    }
}
