/*
 * Extends ThresholdConfig with upload size limits, retry and timeout settings, compression and
 * encryption flags, and include and exclude string lists. readFromJson lets the parent read its
 * own fields first and then calls parseExtra for these. copyFrom, the copy constructor and clone
 * duplicate a config, giving the copy fresh lists.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportConfig extends ThresholdConfig {
   public static final boolean DEBUG = false;
   /**
    * These defaults hold until parseExtra finds the matching key.
    */
   public int maxBytes = 8192;
   public int chunkSize = 4096;
   public int maxRetries = 5;
   public int timeoutSeconds = 30;
   public boolean compressed = false;
   public boolean encrypted = false;
   public List<String> includeList = new ArrayList<>();
   public List<String> excludeList = new ArrayList<>();

   public ReportConfig() {
      super(H7f96fc5e._se_v1("").intern(), false, 1000, 1.0F, 1.0F, 0);
   }

   /**
    * copyFrom runs super.copyFrom again before it copies this class's own fields.
    */
   public ReportConfig(ReportConfig copy) {
      super(copy);
      this.copyFrom(copy);
   }

   @Override
   public void copyFrom(ThresholdConfig config) {
      super.copyFrom(config);
      if (config instanceof ReportConfig) {
         ReportConfig other = (ReportConfig)config;
         this.maxBytes = other.maxBytes;
         this.chunkSize = other.chunkSize;
         this.maxRetries = other.maxRetries;
         this.timeoutSeconds = other.timeoutSeconds;
         this.compressed = other.compressed;
         this.encrypted = other.encrypted;
         // New lists, so that changes to the copy's lists do not reach the source's lists and the
         // reverse.
         this.includeList = new ArrayList<>(other.includeList);
         this.excludeList = new ArrayList<>(other.excludeList);
      }
   }

   /**
    * Appends to the given list without clearing it, so entries from repeated reads accumulate. An
    * element that fails getString stops the loop and is logged, and the elements before it stay
    * added.
    */
   public final void parseStringList(List<String> strings, JSONArray jsonArray) {
      if (strings != null) {
         if (jsonArray != null) {
            try {
               for(int i = 0; i < jsonArray.length(); ++i) {
                  strings.add(jsonArray.getString(i));
               }
            } catch (Exception e) {
               Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), e);
            }

         }
      }
   }

   @Override
   public void readFromJson(JSONObject json) {
      if (json != null) {
         super.readFromJson(json);
         this.parseExtra(json);
      }
   }

   public final void parseExtra(JSONObject json) {
      String EXCLUDE_LIST_KEY = H7f96fc5e._se_v1("").intern();
      String INCLUDE_LIST_KEY = H7f96fc5e._se_v1("").intern();
      String ENCRYPTED_KEY = H7f96fc5e._se_v1("").intern();
      String COMPRESSED_KEY = H7f96fc5e._se_v1("").intern();
      String TIMEOUT_KEY = H7f96fc5e._se_v1("").intern();
      String MAX_RETRIES_KEY = H7f96fc5e._se_v1("").intern();
      String CHUNK_SIZE_KEY = H7f96fc5e._se_v1("").intern();
      String MAX_BYTES_KEY = H7f96fc5e._se_v1("").intern();

      // Keys are read in a fixed order under one try, so a value of the wrong type, such as a
      // string under the max bytes key, is logged and skips every key after it, while keys already
      // read keep their new values.
      try {
         if (json.has(MAX_BYTES_KEY)) {
            this.maxBytes = Math.max(json.getInt(MAX_BYTES_KEY), 0);
         }

         if (json.has(CHUNK_SIZE_KEY)) {
            this.chunkSize = Math.max(json.getInt(CHUNK_SIZE_KEY), 0);
         }

         if (json.has(MAX_RETRIES_KEY)) {
            this.maxRetries = Math.max(json.getInt(MAX_RETRIES_KEY), 0);
         }

         if (json.has(TIMEOUT_KEY)) {
            // Clamped to the range 0..100: 250 becomes 100 and -5 becomes 0, whereas the three
            // sizes above only have a floor of 0.
            this.timeoutSeconds = Math.max(Math.min(json.getInt(TIMEOUT_KEY), 100), 0);
         }

         if (json.has(COMPRESSED_KEY)) {
            this.compressed = json.getBoolean(COMPRESSED_KEY);
         }

         if (json.has(ENCRYPTED_KEY)) {
            this.encrypted = json.getBoolean(ENCRYPTED_KEY);
         }

         if (json.has(INCLUDE_LIST_KEY)) {
            JSONArray jsonArray = json.getJSONArray(INCLUDE_LIST_KEY);
            this.parseStringList(this.includeList, jsonArray);
         }

         if (json.has(EXCLUDE_LIST_KEY)) {
            JSONArray jsonArray = json.getJSONArray(EXCLUDE_LIST_KEY);
            this.parseStringList(this.excludeList, jsonArray);
         }
      } catch (Throwable e) {
         Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
      }

   }

   @Override
   public ReportConfig clone() {
      return new ReportConfig(this);
   }
}
