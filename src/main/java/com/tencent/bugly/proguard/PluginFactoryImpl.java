/*
 * Maps the plugin name from a config to a monitor plugin by comparing it against fixed names held
 * in five finder groups. createPlugin tries the groups in a fixed order: standard, main, monitor,
 * aux, single. The first non-null result wins, so a name matched by more than one group gets the
 * earlier group's plugin. Some branches construct a new plugin on every call; others take it from
 * a static method on the plugin's class. When no group matches, an info line is logged and null is
 * returned.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.fd.FdLeakMonitor;
import com.tencent.rmonitor.looper.LooperMonitor;
import com.tencent.rmonitor.natmem.NatMemMonitor;

public class PluginFactoryImpl implements wd {
   public static final String EMPTY = "";

   /**
    * Each comparison calls equals on the looked-up name, not on pluginName, so a null argument
    * simply matches nothing. The final branch returns null when none of the six names match.
    */
   public final QAPMMonitorPlugin findAuxPlugin(String pluginName) {
      if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new TrafficMonitorPlugin();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new AuxMonitorPlugin();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new TrafficCollectorPlugin();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new CoreMonitorPlugin();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new PageTimePlugin();
      } else {
         return (QAPMMonitorPlugin)(StringLookup._se_v1("").intern().equals(pluginName)?new GatedMonitorPlugin():null);
      }
   }

   @Override
   public QAPMMonitorPlugin createPlugin(DefaultPluginConfig config) {
      // A null config, or a null or empty name, returns null at once without trying any finder and
      // without logging.
      if(config == null) {
         return null;
      } else {
         String pluginName = config.pluginName;
         if(TextUtils.isEmpty(pluginName)) {
            return null;
         } else {
            // Every later finder runs only when all earlier ones returned null; reordering these
            // calls changes which plugin wins for a name matched by more than one group.
            QAPMMonitorPlugin plugin = this.findStandardPlugin(pluginName);
            if(plugin == null) {
               plugin = this.findMainPlugin(pluginName);
            }

            if(plugin == null) {
               plugin = this.findMonitorPlugin(pluginName);
            }

            if(plugin == null) {
               plugin = this.findAuxPlugin(pluginName);
            }

            if(plugin == null) {
               plugin = this.findSinglePlugin(pluginName);
            }

            // Reached only when all five groups miss; the tag and the formatted message are passed
            // to the logger together as one array.
            if(plugin == null) {
               Logger logger = Logger.INSTANCE;
               String message = MessageFormatter.format(StringLookup._se_v1("").intern(), pluginName, StringLookup._se_v1("").intern());
               String tag = StringLookup._se_v1("").intern();
               String[] args = new String[]{tag, message};
               logger.i(args);
            }

            return plugin;
         }
      }
   }

   /**
    * Two names, each mapping to a newly constructed plugin; anything else gives null.
    */
   public final QAPMMonitorPlugin findMainPlugin(String pluginName) {
      if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new LooperMonitor();
      } else {
         return (QAPMMonitorPlugin)(StringLookup._se_v1("").intern().equals(pluginName)?new LooperCollectPlugin():null);
      }
   }

   /**
    * Every branch here takes its plugin from a static method rather than constructing one, so
    * whether repeated calls share an instance depends on those methods.
    */
   public final QAPMMonitorPlugin findMonitorPlugin(String pluginName) {
      if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return HeapDumpMonitorPlugin.SingletonHolder.getInstance();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return ActivityViewMonitorPlugin.getInstance();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return FdLeakMonitor.b.a();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return NatMemMonitor.b();
      } else if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return MemoryDumpMonitor.getInstance();
      } else {
         return (QAPMMonitorPlugin)(StringLookup._se_v1("").intern().equals(pluginName)?MemGuardPlugin.getInstance():null);
      }
   }

   /**
    * The single-name group, tried last by createPlugin.
    */
   public final QAPMMonitorPlugin findSinglePlugin(String pluginName) {
      return (QAPMMonitorPlugin)(StringLookup._se_v1("").intern().equals(pluginName)?new PageLaunchPlugin():null);
   }

   public final QAPMMonitorPlugin findStandardPlugin(String pluginName) {
      if(StringLookup._se_v1("").intern().equals(pluginName)) {
         return new ScenePlugin();
      } else {
         // The nested conditional checks three more names in turn; the first two both produce a
         // new GcPlugin.
         return (QAPMMonitorPlugin)(StringLookup._se_v1("").intern().equals(pluginName)?new GcPlugin():(StringLookup._se_v1("").intern().equals(pluginName)?new GcPlugin():(StringLookup._se_v1("").intern().equals(pluginName)?new StandardMonitorPlugin():null)));
      }
   }
}
