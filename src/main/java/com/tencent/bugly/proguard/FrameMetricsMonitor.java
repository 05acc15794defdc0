/*
 * Passes per-frame window metrics from visible activities to one listener. start registers for
 * lifecycle callbacks and attaches to the current top activity. onStart then attaches each
 * activity, and onStop and onDestroy detach it. Activities are tracked by hash code through weak
 * references so the map does not keep them alive. On each frame callback, the one FrameEvent is
 * updated from the platform metrics and handed to the listener. stop detaches every tracked window
 * whose activity still exists, then clears the map.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Handler;
import android.view.FrameMetrics;
import android.view.Window;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class FrameMetricsMonitor extends LifecycleListener implements Window.OnFrameMetricsAvailableListener {
   public final Handler handler;
   public final FrameMetricsListener listener;
   /**
    * Prevents registering twice on repeated start, and makes frame callbacks that arrive after
    * stop be ignored.
    */
   public boolean started;
   public final HashMap<Integer, WeakReference<Activity>> activityRefs;
   /**
    * A single object, updated on every frame and passed to the listener each time.
    */
   public final FrameEvent frameMetrics;
   public static final String EMPTY_TEXT = "";

   public FrameMetricsMonitor(FrameMetricsListener listener, Handler handler) {
      super();
      this.activityRefs = new HashMap<>();
      this.frameMetrics = new FrameEvent();
      this.started = false;
      this.listener = listener;
      this.handler = handler;
   }

   public void start() {
      if (this.listener != null) {
         if (this.handler != null) {
            // Both a listener and a handler are required; without either, start does nothing.
            if (!this.started) {
               this.started = true;
               LifecycleCallback.register(this);
               Activity topActivity = ActivitySceneTracker.getCurrentActivity();
               this.watchActivity(topActivity);
            }
         }
      }
   }

   public void stop() {
      if (this.started) {
         LifecycleCallback.unRegister(this);

         for (Map.Entry<Integer, WeakReference<Activity>> next : this.activityRefs.entrySet()) {
            WeakReference<Activity> ref = next.getValue();
            if (ref != null) {
               // Entries whose activity has been collected give null, and removeActivityListener
               // skips them.
               this.removeActivityListener(ref.get());
            }
         }

         this.activityRefs.clear();
         this.started = false;
      }
   }

   @Override
   public void onStart(Activity activity) {
      this.watchActivity(activity);
   }

   @Override
   public void onStop(Activity activity) {
      this.unwatchActivity(activity);
   }

   @Override
   public void onDestroy(Activity activity) {
      this.unwatchActivity(activity);
   }

   public void watchActivity(Activity activity) {
      if (activity != null) {
         int yes = activity.hashCode();
         // An activity already tracked is not attached again, so repeated onStart calls for it add
         // no second listener.
         if (this.activityRefs.get(yes) == null) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
            this.activityRefs.put(yes, ref);

            try {
               // The handler decides which thread runs the frame callbacks. On failure the error
               // is logged and the map entry stays.
               activity.getWindow().addOnFrameMetricsAvailableListener(this, this.handler);
            } catch (Throwable e) {
               Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            }

         }
      }
   }

   public void unwatchActivity(Activity activity) {
      if (activity != null) {
         if (!this.activityRefs.isEmpty()) {
            int hashCode = activity.hashCode();
            WeakReference<Activity> ref = this.activityRefs.remove(hashCode);
            // The window listener is removed only for activities that were tracked.
            if (ref != null) {
               this.removeActivityListener(activity);
            }

         }
      }
   }

   public void removeActivityListener(Activity activity) {
      if (activity != null) {
         try {
            activity.getWindow().removeOnFrameMetricsAvailableListener(this);
         } catch (Throwable e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
         }

      }
   }

   @Override
   public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
      // Dropped frames are logged only with verbose logging on, and whether or not the monitor is
      // started.
      if (Logger.verbos) {
         if (dropCountSinceLastInvocation > 0) {
            Logger logger = Logger.INSTANCE;
            String log = MessageFormatter.format(StringLookup._se_v1("").intern(), dropCountSinceLastInvocation);
            logger.v(new String[]{StringLookup._se_v1("").intern(), log});
         }
      }

      if (this.started) {
         if (frameMetrics != null) {
            this.frameMetrics.update(frameMetrics);
            FrameMetricsListener listener = this.listener;
            if (listener != null) {
               listener.onMetrics(this.frameMetrics);
            }

         }
      }
   }

   public interface FrameMetricsListener {
      void onMetrics(FrameEvent event);
   }
}
