/*
 * Holds crash-monitoring settings read from a JSON object, keeping the constructor defaults for
 * any key the object lacks. parseConfig guards against null and catches everything, then
 * parseFields reads each key in turn. Some values land on this object, while others are pushed at
 * once into the config center, the native crash options or the native crash handler. Because the
 * keys are read one by one, a key that fails to parse stops the rest, but values already read stay
 * applied. isInWhiteList then uses the stored switch and list string to match an exception against
 * the list entries.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RMonitorConfig extends ConfigItem2
{
    public static final String CONFIG_NAME = "RMonitor_config";
    public static final String SAMPLE_RATIO_KEY = "cus_file_sample_ratio";
    public static final String LOG_LENGTH_KEY = "log_length";
    public static final String LOG_BEFORE_TIME_KEY = "log_before_time";
    public static final String NEW_USERINFO_KEY = "new_userinfo";
    public static final String ANR_MSG_RECORDER_KEY = "anr_msg_recorder";
    public static final String NATIVE_SUB_PROCESS_KEY = "native_sub_process";
    public static final String SUPPORT_LOAD_BIAS_KEY = "support_load_bias";
    public static final String ENABLE_CUSTOM_DATA_KEY = "enable_custom_data";
    public static final String WHITE_LIST_SWITCH_KEY = "exception_white_list_switch";
    public static final String WHITE_LIST_STR_KEY = "exception_white_list_str";
    public static final String DUMP_ALL_THREAD_STACK_KEY = "dump_all_thread_stack";
    public boolean whiteListSwitch;
    public String whiteListStr;
    public boolean sampled;
    public boolean newUserInfo;
    public int logLength;
    public long logBeforeTime;

    public boolean enableCustomData;

    public RMonitorConfig()
    {
        // These defaults hold until parseFields overwrites them; whiteListStr starts empty, so
        // isInWhiteList matches nothing before a list arrives.
        this.whiteListSwitch = false;
        this.whiteListStr = "";
        this.sampled = false;
        this.newUserInfo = true;
        this.logLength = 61440;
        this.logBeforeTime = 2L;
        this.enableCustomData = true;
    }

    @Override
    public String getModuleName()
    {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public void parseConfig(final JSONObject jsonObject)
    {
        final String tag = StringLookup._se_v1("").intern();
        try
        {
            // A null object leaves every field at its current value and is only logged.
            if (jsonObject == null)
            {
                Logger.INSTANCE.i(tag, StringLookup._se_v1("").intern());
                return;
            }
            this.parseFields(jsonObject);
        }
        catch (final Throwable t)
        {
            Logger.INSTANCE.exception(tag, StringLookup._se_v1("").intern(), t);
        }
    }

    public boolean isInWhiteList(final String s, final String s2)
    {
        if (this.whiteListSwitch && this.whiteListStr.length() > 0)
        {
            // String.split treats the looked-up separators as regular expressions. Each entry must
            // split into at least two parts: its first part must equal s exactly and its second
            // must occur anywhere in s2, while any third or later part is ignored. For example, an
            // entry with only one part is skipped, and the first entry that matches returns true.
            final String[] split = this.whiteListStr.split(StringLookup._se_v1("").intern());
            for (int length = split.length, i = 0; i < length; ++i)
            {
                final String s3 = split[i];
                if (s3 != null)
                {
                    final String separator = StringLookup._se_v1("").intern();
                    if (s3.split(separator).length > 1)
                    {
                        final String s4 = s3.split(separator)[0];
                        final String s5 = s3.split(separator)[1];
                        if (s4.equals(s) && s2.contains(s5))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public final void parseFields(final JSONObject jsonObject) throws JSONException
    {
        final String sampleRatioKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(sampleRatioKey))
        {
            // This is rerolled on every parse. Math.random() lies in [0, 1), so a ratio of 0.25
            // gives true about one time in four, a ratio of 1 or more always gives true and a
            // ratio of 0 or less always gives false. getDouble throws on a non-numeric value,
            // which aborts the keys after this one.
            this.sampled = (Math.random() < jsonObject.getDouble(sampleRatioKey));
        }
        final String newUserInfoKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(newUserInfoKey))
        {
            this.newUserInfo = jsonObject.getBoolean(newUserInfoKey);
        }
        final String logLengthKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(logLengthKey))
        {
            this.logLength = jsonObject.getInt(logLengthKey);
        }
        final String logBeforeTimeKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(logBeforeTimeKey))
        {
            this.logBeforeTime = jsonObject.getLong(logBeforeTimeKey);
        }
        final String configCenterKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(configCenterKey))
        {
            // Unlike the strict getters above, optBoolean falls back to its default on a wrong
            // type, so these keys cannot abort parsing.
            ConfigCenter.getInstance().setEnabled(jsonObject.optBoolean(configCenterKey, false));
        }
        final String subProcessKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(subProcessKey))
        {
            NativeCrashOptions.getInstance().setSubProcessEnabled(jsonObject.optBoolean(subProcessKey, false));
        }
        final String loadBiasKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(loadBiasKey))
        {
            NativeCrashOptions.getInstance().setLoadBiasSupported(jsonObject.optBoolean(loadBiasKey, true));
        }
        final String customDataKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(customDataKey))
        {
            // Uses optBoolean without a fallback, which gives false for a value that is not a
            // boolean.
            this.enableCustomData = jsonObject.optBoolean(customDataKey);
        }
        final String dumpAllThreadKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(dumpAllThreadKey))
        {
            final boolean enableNativeDumpAllThreadStack = jsonObject.optBoolean(dumpAllThreadKey, false);
            // The static flag is set even when no handler instance exists; only the instance
            // setter depends on getInstance returning non-null.
            NativeCrashHandler.enableNativeDumpAllThreadStack = enableNativeDumpAllThreadStack;
            final NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null)
            {
                LogHelper.info(new StringBuilder().append(StringLookup._se_v1("").intern()).append(enableNativeDumpAllThreadStack).toString());
                instance.setNativeEnableDumpAllThread(enableNativeDumpAllThreadStack);
            }
        }
        final String whiteListSwitchKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(whiteListSwitchKey))
        {
            // The switch and list are stored here before the handler check, so isInWhiteList sees
            // the new values even when no native handler instance exists.
            this.whiteListSwitch = jsonObject.optBoolean(whiteListSwitchKey, false);
            final NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null)
            {
                LogHelper.info(new StringBuilder().append(StringLookup._se_v1("").intern()).append(this.whiteListSwitch).toString());
                instance.setEnableCrashWhiteList(this.whiteListSwitch);
            }
        }
        final String whiteListStrKey = StringLookup._se_v1("").intern();
        if (jsonObject.has(whiteListStrKey))
        {
            this.whiteListStr = jsonObject.optString(whiteListStrKey, "");
            final NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null)
            {
                LogHelper.info(new StringBuilder().append(StringLookup._se_v1("").intern()).append(this.whiteListStr).toString());
                instance.setCrashWhiteListStr(this.whiteListStr);
            }
        }
    }

    public boolean isCustomDataEnabled()
    {
        return this.enableCustomData;
    }

    public boolean isSampled()
    {
        return this.sampled;
    }

    public long getLogBeforeTime()
    {
        return this.logBeforeTime;
    }

    public int getLogLength()
    {
        return this.logLength;
    }

    public boolean isNewUserInfo()
    {
        return this.newUserInfo;
    }

    public boolean isWhiteListEnabled()
    {
        return this.whiteListSwitch;
    }

}
