/*
 * Routes JSON events to callbacks registered by event code, passing them through a blocking queue
 * to one daemon worker thread. The static register method creates the shared instance on first
 * use, and its constructor starts the worker. enqueue and isRegistered read the volatile instance
 * without locking, and do nothing when no instance exists. The worker takes each queued object,
 * reads its event code and calls the matching callback, swallowing any failure. Removing the last
 * callback, or calling shutdown, interrupts the worker and clears the instance, so a later
 * register starts a fresh dispatcher with an empty queue.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.callback.Callback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class CallbackDispatcher {
   /**
    * Volatile so that enqueue and isRegistered, which take no lock, see the instance that was set
    * or cleared under the class lock.
    */
   public static volatile CallbackDispatcher instance = null;
   public final Thread worker;
   public final LinkedBlockingQueue<JSONObject> jsonQueue;
   public final ConcurrentHashMap<String, Callback> callbacks;

   public static void runDispatch(CallbackDispatcher self) {
      self.dispatchLoop();
   }

   public CallbackDispatcher() {
      super();
      this.callbacks = new ConcurrentHashMap<>();
      this.jsonQueue = new LinkedBlockingQueue<>();
      this.worker = new Thread(new Runnable() {
         @Override
         public final void run() {
            CallbackDispatcher.runDispatch(CallbackDispatcher.this);
         }
      }, StringLookup._se_v1("").intern());
      // Daemon so the worker never keeps the process alive; it is started here, so constructing a
      // dispatcher already runs dispatchLoop.
      this.worker.setDaemon(true);
      this.worker.start();
   }

   /**
    * A null code or callback is ignored, and a second callback for the same code replaces the
    * first.
    */
   public static synchronized void register(String eventCode, Callback callback) {
      if (eventCode != null && callback != null) {
         if (instance == null) {
            instance = new CallbackDispatcher();
         }

         instance.callbacks.put(eventCode, callback);
      }

   }

   public static void enqueue(JSONObject json) {
      CallbackDispatcher current = instance;
      if (current != null) {
         if (json != null) {
            try {
               // offer on an unbounded LinkedBlockingQueue does not block the caller; events
               // enqueued before any register are dropped by the null check above.
               current.jsonQueue.offer(json);
            } catch (Throwable ignored) {
            }

         }
      }
   }

   public static boolean isRegistered(String event) {
      CallbackDispatcher current = instance;
      if (current != null && event != null) {
         try {
            return current.callbacks.containsKey(event);
         } catch (Throwable e) {
            return false;
         }
      } else {
         return false;
      }
   }

   public static synchronized void unregister(String eventCode) {
      if (instance != null && eventCode != null) {
         instance.callbacks.remove(eventCode);
         // The worker is stopped only once the map becomes empty, so removing one of two codes
         // keeps the dispatcher running.
         if (instance.callbacks.isEmpty()) {
            instance.stop();
            instance = null;
         }

      }
   }

   public static synchronized void shutdown() {
      if (instance != null) {
         instance.stop();
         instance = null;
      }

   }

   public final void stop() {
      this.worker.interrupt();
   }

   // Takes queued events and hands them to their callbacks until the worker is interrupted.
   public final void dispatchLoop() {
      while(true) {
         // The interrupt flag is checked before each take, and take throws InterruptedException if
         // interrupted while waiting, so stop ends the loop on either path.
         if (!Thread.currentThread().isInterrupted()) {
            try {
               JSONObject json = this.jsonQueue.take();
               this.invokeCallback(json);
               continue;
            } catch (InterruptedException e) {
               // Restores the interrupt status that the exception cleared before the worker
               // returns.
               Thread.currentThread().interrupt();
               return;
            } catch (Throwable e) {
               // Any other failure while handling one event is skipped, so one bad event does not
               // end the worker.
               continue;
            }
         }

         return;
      }
   }

   public final void putCallback(String event, Callback callback) {
      this.callbacks.put(event, callback);
   }

   public final void invokeCallback(JSONObject json) {
      // Events without the code field give null and are dropped, as are codes with no registered
      // callback.
      String eventCode = json.optString(StringLookup._se_v1("").intern(), null);
      if (eventCode != null) {
         Callback cb = this.callbacks.get(eventCode);
         if (cb != null) {
            try {
               cb.onCallback(json);
            } catch (Throwable ignored) {
            }

         }
      }
   }

   public final boolean hasCallback(String event) {
      return this.callbacks.containsKey(event);
   }

   public final boolean hasNoCallbacks() {
      return this.callbacks.isEmpty();
   }

   public final void removeCallback(String event) {
      this.callbacks.remove(event);
   }
}
