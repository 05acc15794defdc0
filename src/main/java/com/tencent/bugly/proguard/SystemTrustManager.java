/*
 * Lazily finds and caches the platform's default X509 trust manager. It uses a TrustManagerFactory
 * initialised with a null KeyStore, which loads the system's default trust store.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustManager {
   /**
    * Stays null if no X509TrustManager was found, so each later call searches again.
    */
   public static X509TrustManager defaultTrustManager;

   public static X509TrustManager getSystemTrustManager() {
      if (defaultTrustManager != null) {
         return defaultTrustManager;
      } else {
         try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory factory = TrustManagerFactory.getInstance(algorithm);
            factory.init((KeyStore)null);
            TrustManager[] trustArr = factory.getTrustManagers();

            // The loop does not stop at the first match, so the last X509TrustManager in the array
            // is the one kept.
            for(TrustManager trust : trustArr) {
               if (trust instanceof X509TrustManager) {
                  defaultTrustManager = (X509TrustManager)trust;
               }
            }
         } catch (Throwable ignored) {
            // no system trust manager available; null is returned
         }

         // Logs only on the lookup path; cached returns skip it.
         if (Logger.verbos) {
            Logger logger = Logger.INSTANCE;
            String prefix = H7f96fc5e._se_v1("").intern();
            StringBuilder msg = new StringBuilder(prefix);
            msg = msg.append(defaultTrustManager);
            logger.v(H7f96fc5e._se_v1("").intern(), msg.toString());
         }

         return defaultTrustManager;
      }
   }
}
