/*
 * Routes integer control codes to handlers that apply runtime settings, and gives access to
 * listener bindings. The constructor fills three SparseArrays: 11 string handlers, 4 object
 * handlers and 15 listener bindings. Callers look each one up by code through the getters, and a
 * lazily created singleton gives them one shared registry. Most string handlers pass the value to
 * a UserMetaManager setter and reload configuration through ConfigProxy only when that setter
 * returns true. Object handlers take an Application, a Boolean or a preferences provider. Each
 * handler reports with a boolean whether it applied the value.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.sp.ISharedPreferencesProvider;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollector;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollectorForIssue;
import com.tencent.rmonitor.base.plugin.listener.IDBTracerListener;
import com.tencent.rmonitor.base.plugin.listener.IDeviceInfoListener;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.base.plugin.listener.IIoTracerListener;
import com.tencent.rmonitor.base.plugin.listener.ILooperListener;
import com.tencent.rmonitor.base.plugin.listener.IMemoryCeilingListener;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppVersionHelper;

public class ControlCommandRegistry {
    public static final String EMPTY_TEXT = "";

    /**
     * String-form handlers keyed by command code in the 100–113 range; 8 is only an initial
     * capacity, and SparseArray grows as the constructor inserts 11 entries.
     */
    public final SparseArray<StringCommandHandler> commandHandlers = new SparseArray<>(8);
    /**
     * Object-form handlers; code 104 appears here and in commandHandlers so one log-level handler
     * accepts either a string or an Integer.
     */
    public final SparseArray<ObjectCommandHandler> objectHandlers = new SparseArray<>(12);
    /**
     * Listener bindings keyed by codes in the 201–219 range; the initial capacity of 3 grows as
     * registerListeners adds 15 entries.
     */
    public final SparseArray<ListenerBinding> listenerBindings = new SparseArray<>(3);

    public ControlCommandRegistry() {
        // One LogLevelCommand instance is stored under 104 in both maps, so both lookups return
        // the same object.
        LogLevelCommand command = new LogLevelCommand();
        commandHandlers.put(104, command);
        commandHandlers.put(102, new ConfigReloadCommand());
        commandHandlers.put(101, new ModelSwitchCommand());
        commandHandlers.put(100, new ChannelCheckCommand());
        commandHandlers.put(103, new ProductVersionCommand());
        commandHandlers.put(106, new ReportSwitchCommand());
        commandHandlers.put(113, new TrafficSwitchCommand());
        commandHandlers.put(108, new EnvironmentCheckCommand());
        commandHandlers.put(109, new RdmUuidCommand());
        commandHandlers.put(110, new RemoteSwitchCommand());
        commandHandlers.put(112, new SampleRateCommand());

        objectHandlers.put(104, command);
        objectHandlers.put(107, new ApplicationInitCommand());
        objectHandlers.put(214, new DebugModeCommand());
        objectHandlers.put(111, new PreferencesProviderCommand());

        // Runs after the command maps are filled; insertion order does not matter because
        // SparseArray keeps keys sorted for its binary-search lookup.
        registerListeners();
    }

    /**
     * Each binding pairs a listener interface class with the matching holder in ListenerManager;
     * codes 210, 208 and 209 all use IBaseListener as their type. Calling this again replaces the
     * bindings under the same keys, because SparseArray.put overwrites.
     */
    public final void registerListeners() {
        listenerBindings.put(207,
                new TypedListenerBinding<>(
                        IIoTracerListener.class,
                        ListenerManager.ioTracerListener));
        listenerBindings.put(213,
                new TypedListenerBinding<>(
                        IDBTracerListener.class,
                        ListenerManager.dbTracerListener));
        listenerBindings.put(201,
                new TypedListenerBinding<>(
                        IMemoryLeakListener.class,
                        ListenerManager.memoryLeakListener));
        listenerBindings.put(202,
                new TypedListenerBinding<>(
                        IMemoryCeilingListener.class,
                        ListenerManager.memoryCeilingListener));
        listenerBindings.put(203,
                new TypedListenerBinding<>(
                        IDropFrameListener.class,
                        ListenerManager.dropFrameListener));
        listenerBindings.put(205,
                new TypedListenerBinding<>(
                        ILooperListener.class,
                        ListenerManager.looperListener));
        listenerBindings.put(210,
                new TypedListenerBinding<>(
                        IBaseListener.class,
                        ListenerManager.bigBitmapListener));
        listenerBindings.put(208,
                new TypedListenerBinding<>(
                        IBaseListener.class,
                        ListenerManager.fdLeakListener));
        listenerBindings.put(209,
                new TypedListenerBinding<>(
                        IBaseListener.class,
                        ListenerManager.natMemListener));
        listenerBindings.put(211,
                new TypedListenerBinding<>(
                        IDeviceInfoListener.class,
                        ListenerManager.deviceInfoListener));
        listenerBindings.put(212,
                new TypedListenerBinding<>(
                        IBatteryListener.class,
                        ListenerManager.batteryListener));
        listenerBindings.put(215,
                new TypedListenerBinding<>(
                        IPluginStateListener.class,
                        ListenerManager.pluginStateListener));
        listenerBindings.put(216,
                new TypedListenerBinding<>(
                        ICustomDataCollector.class,
                        ListenerManager.customDataCollector));
        listenerBindings.put(217,
                new TypedListenerBinding<>(
                        ICustomDataCollectorForIssue.class,
                        ListenerManager.customDataCollectorForIssue));
        listenerBindings.put(219,
                new TypedListenerBinding<>(
                        IMemoryPeakListener.class,
                        ListenerManager.memoryPeakListener));
    }

    /**
     * The first null check skips locking once the registry exists, and the second check inside the
     * lock stops two racing threads from each building a registry.
     */
    public static ControlCommandRegistry getInstance() {
        if (ControlCommandRegistry.instance == null) {
            synchronized (ControlCommandRegistry.class) {
                if (ControlCommandRegistry.instance == null) {
                    ControlCommandRegistry.instance = new ControlCommandRegistry();
                }
            }
        }

        return ControlCommandRegistry.instance;
    }
    
    /**
     * Returns null for a code with no handler; for example 105 and 107 are not in the string map,
     * although 107 is in the object map.
     */
    public StringCommandHandler getCommandHandler(int code) {
        return commandHandlers.get(code);
    }

    /**
     * Returns null for unregistered codes; only 104, 107, 111 and 214 are registered.
     */
    public ObjectCommandHandler getObjectHandler(int code) {
        return objectHandlers.get(code);
    }

    /**
     * Returns null for codes outside the 15 registered in registerListeners, for example 204 or
     * 206.
     */
    public ListenerBinding getListenerBinding(int code) {
        return listenerBindings.get(code);
    }

    /**
     * Serves code 104 in both maps; each form returns false after logging when the value cannot be
     * turned into a level.
     */
    public static class LogLevelCommand implements StringCommandHandler, ObjectCommandHandler {
        @Override
        public boolean handle(String instruction) {
            try {
                // Parses a decimal integer, so "3" resets the level to 3, while "abc" or null
                // throws NumberFormatException, which is caught below and gives false.
                Logger.INSTANCE.resetLogLevel(Integer.parseInt(instruction));
                return true;
            } catch(Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
            }

            return false;
        }

        @Override
        public boolean handle(Object instruction) {
            try {
                // A value that is not an Integer throws ClassCastException, which the catch turns
                // into a logged false.
                Logger.INSTANCE.resetLogLevel((Integer) instruction);
                return true;
            } catch(Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
            }

            return false;
        }
    }

    public static class ConfigReloadCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // Configuration is reloaded only when setUin accepts the value; a rejected value
            // leaves configuration untouched.
            if(UserMetaManager.setUin(instruction) == true) {
                ConfigProxy.INSTANCE.getConfig().loadConfigs();
                return true;
            }

            return false;
        }
    }

    public static class ModelSwitchCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // Returns the setter's verdict directly and, unlike codes 102 and 106, triggers no
            // configuration reload.
            return UserMetaManager.setAppId(instruction);
        }
    }

    public static class ChannelCheckCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // As with code 101, no reload follows the setter.
            return UserMetaManager.setAppKey(instruction);
        }
    }

    public static class ProductVersionCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // Null or empty input is rejected before anything changes; otherwise both version
            // stores are updated and then configuration is reloaded.
            if(TextUtils.isEmpty(instruction) == false) {
                UserMetaManager.setAppVersion(instruction);
                AppVersionHelper.INSTANCE.setProductVersion(instruction);
                ConfigProxy.INSTANCE.getConfig().loadConfigs();
                return true;
            }

            return false;
        }
    }

    public static class ReportSwitchCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            if(UserMetaManager.setUniqueId(instruction) == true) {
                ConfigProxy.INSTANCE.getConfig().loadConfigs();
                return true;
            }

            return false;
        }
    }

    public static class TrafficSwitchCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            if(UserMetaManager.setModel(instruction) == true) {
                ConfigProxy.INSTANCE.getConfig().loadConfigs();
                return true;
            }

            return false;
        }
    }

    public static class EnvironmentCheckCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // Case-sensitive match against a fixed lookup string; a null instruction never
            // matches. The instruction itself is not stored, and it only triggers a reload.
            if(StringLookup._se_v1("").intern().equals(instruction)) {
                ConfigProxy.INSTANCE.getConfig().loadConfigs();
                return true;
            }

            return false;
        }
    }

    public static class RdmUuidCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // Stores the value without reloading configuration; null or empty gives false.
            if(TextUtils.isEmpty(instruction) == false) {
                AppVersionHelper.INSTANCE.setRdmUuid(instruction);
                return true;
            }

            return false;
        }
    }

    public static class RemoteSwitchCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // Case-insensitive match; this handler can only set the flag to true, never clear it.
            if(StringLookup._se_v1("").intern().equalsIgnoreCase(instruction)) {
                ConfigProxy.INSTANCE.getConfig()
                        .setFlag(StringLookup._se_v1("").intern(), true);
                return true;
            }

            return false;
        }
    }

    public static class SampleRateCommand implements StringCommandHandler {
        @Override
        public boolean handle(String instruction) {
            // The reload depends on updateVersionMode returning true, in the same pattern as codes
            // 102, 106 and 113.
            if(UserMetaManager.updateVersionMode(instruction) == true) {
                ConfigProxy.INSTANCE.getConfig().loadConfigs();
                return true;
            }

            return false;
        }
    }

    public static class ApplicationInitCommand implements ObjectCommandHandler {
        @Override
        public boolean handle(Object instruction) {
            boolean result = false;

            // Both the static BaseInfo.app and AppContextHolder receive the same Application, so
            // either holder can supply it.
            if(instruction instanceof Application) {
                BaseInfo.app = (Application) instruction;
                AppContextHolder.setContext((Context) instruction);
                result = true;
            }

            // A null instruction already fails the instanceof test, so the warning is logged for
            // every input that is not an Application.
            if((instruction == null) || (result == false)) {
                Logger.INSTANCE.w(StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern());
            }

            return result;
        }
    }

    public static class DebugModeCommand implements ObjectCommandHandler {
        @Override
        public boolean handle(Object instruction) {
            // Unboxes the Boolean and reports true once the switch has been set.
            DebugSwitch.setEnabled(((Boolean) instruction).booleanValue());
            return true;
        }
    }

    public static class PreferencesProviderCommand implements ObjectCommandHandler {
        @Override
        public boolean handle(Object instruction) {
            boolean result = false;

            // Null is accepted and clears the provider; a non-null value of any other type changes
            // nothing and returns false.
            if(instruction == null) {
                SharedPreferencesManager.getInstance()
                                        .setProvider(null);
                result = true;
            } else if(instruction instanceof ISharedPreferencesProvider) {
                SharedPreferencesManager.getInstance()
                                        .setProvider((ISharedPreferencesProvider) instruction);
                result = true;
            }

            return result;
        }
    }

    /**
     * Public singleton slot, set by getInstance on first use.
     */
    public static ControlCommandRegistry instance = null;
}
