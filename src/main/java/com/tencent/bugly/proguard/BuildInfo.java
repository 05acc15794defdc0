/*
 * Loads three build attributes from a properties resource on the class path, once, during class
 * initialization, and exposes them through static getters and two text renderers. Any failure
 * while opening, reading or parsing the resource is swallowed. Each attribute still null
 * afterwards gets a fallback, so once initialization completes none of the three is null.
 * buildInfoText joins the attributes and five JVM system properties, each behind its own label,
 * into one string. printInfo prints that string and then the same labeled entries again, one per
 * line.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.io.InputStream;
import java.util.Properties;

public class BuildInfo {
   public static String appVersion;
   public static String buildId;
   public static String channel;

   static {
      try {
         // getResourceAsStream resolves a path without a leading slash relative to this class's
         // package, and returns null when nothing is found; load then throws, the catch below
         // absorbs it, and all three fields stay null for the fallbacks.
         InputStream in = BuildInfo.class.getResourceAsStream(StringLookup._se_v1("").intern());
         Properties prop = new Properties();
         prop.load(in);
         in.close();
         // getProperty returns null for an absent key, so a file missing one key still sets the
         // others and leaves only that one to its fallback.
         appVersion = prop.getProperty(StringLookup._se_v1("").intern());
         buildId = prop.getProperty(StringLookup._se_v1("").intern());
         channel = prop.getProperty(StringLookup._se_v1("").intern());
      } catch (Throwable ignored) {
      }

      // appVersion has its own fallback, separate from the one buildId and channel share.
      if(appVersion == null) {
         appVersion = StringLookup._se_v1("").intern();
      }

      // buildId and channel share the same fallback value
      String defaultValue = StringLookup._se_v1("").intern();
      if(buildId == null) {
         buildId = defaultValue;
      }

      if(channel == null) {
         channel = defaultValue;
      }

   }

   public static String getBuildId() {
      return buildId;
   }

   /**
    * args is not read. The output repeats what buildInfoText already printed on the first line, in
    * the same order, but with one entry per line and no separator.
    */
   public static void printInfo(String[] args) {
      System.out.println(buildInfoText());
      StringBuilder line = (new StringBuilder(StringLookup._se_v1("").intern())).append(appVersion);
      System.out.println(line);
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(buildId);
      System.out.println(line);
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(channel);
      System.out.println(line);
      // System.getProperty returns null for an unset key, and StringBuilder.append of a null
      // String appends the four characters "null" rather than failing.
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      System.out.println(line);
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      System.out.println(line);
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      System.out.println(line);
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      System.out.println(line);
      line = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      System.out.println(line);
   }

   public static String getAppVersion() {
      return appVersion;
   }

   public static String getChannel() {
      return channel;
   }

   public static String buildInfoText() {
      StringBuffer sb = new StringBuffer();
      StringBuilder part = (new StringBuilder(StringLookup._se_v1("").intern())).append(appVersion);
      // The separator follows every entry, the last one included, so the returned text always ends
      // with it.
      String separator = StringLookup._se_v1("").intern();
      sb.append(part.append(separator).toString());
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(buildId);
      sb.append(part.append(separator).toString());
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(channel);
      sb.append(part.append(separator).toString());
      // The last five entries read JVM system properties at call time, so unlike the three
      // attributes above they can change between calls.
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      sb.append(part.append(separator).toString());
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      sb.append(part.append(separator).toString());
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      sb.append(part.append(separator).toString());
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      sb.append(part.append(separator).toString());
      part = (new StringBuilder(StringLookup._se_v1("").intern())).append(System.getProperty(StringLookup._se_v1("").intern()));
      sb.append(part.append(separator).toString());
      return sb.toString();
   }
}
