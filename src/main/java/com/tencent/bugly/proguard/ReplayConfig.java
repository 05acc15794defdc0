/*
 * Holds session replay settings: an enabled flag, a quality and a frame rate, which default to
 * disabled, LOW and 1. parse overwrites them from a JSON object, and keys absent from the object
 * leave the current values alone.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.replay.BuglyReplayOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayConfig extends ConfigItem2 {
   public static final String ENABLED_KEY = "enabled";
   public static final String QUALITY_KEY = "quality";
   public static final String FRAME_RATE_KEY = "frame_rate";
   public static final String REPLAY_MODULE_NAME = "replay_report";
   public static final int MIN_QUALITY_LEVEL = 1;
   public static final int MAX_QUALITY_LEVEL = 3;
   /**
    * Maps the integer levels 1 to 3 read from JSON to quality values; it is filled in the static
    * block.
    */
   public static final Map<Integer, BuglyReplayOptions.BuglyReplayQuality> QUALITY_MAP;
   public int frameRate = 1;
   public BuglyReplayOptions.BuglyReplayQuality quality;
   public Boolean enabled;

   public ReplayConfig() {
      this.quality = BuglyReplayOptions.BuglyReplayQuality.LOW;
      this.enabled = Boolean.valueOf(false);
   }

   @Override
   public String getModuleName() {
      return H7f96fc5e._se_v1("").intern();
   }

   @Override
   public void parse(JSONObject obj) throws JSONException {
      String enableKey = H7f96fc5e._se_v1("").intern();
      if (obj.has(enableKey)) {
         this.enabled = obj.optBoolean(enableKey, false);
      }

      String qualityKey = H7f96fc5e._se_v1("").intern();
      if (obj.has(qualityKey)) {
         // getInt throws a JSONException for a non-numeric value, and that exception escapes
         // parse; a number outside 1..3, such as 5, is ignored and the previous quality is kept.
         int quality = obj.getInt(qualityKey);
         if (quality >= 1 && quality <= 3) {
            this.quality = QUALITY_MAP.get(quality);
         }
      }

      String frameRateKey = H7f96fc5e._se_v1("").intern();
      if (obj.has(frameRateKey)) {
         // A value that cannot be read as an int falls back to 1, and no range check follows, so 0
         // or negative rates are stored as given.
         this.frameRate = obj.optInt(frameRateKey, 1);
      }

   }

   public int getFrameRate() {
      return this.frameRate;
   }

   public BuglyReplayOptions.BuglyReplayQuality getQuality() {
      return this.quality;
   }

   public Boolean getEnabled() {
      return this.enabled;
   }

   static {
      QUALITY_MAP = new HashMap<>();
      QUALITY_MAP.put(1, BuglyReplayOptions.BuglyReplayQuality.LOW);
      QUALITY_MAP.put(2, BuglyReplayOptions.BuglyReplayQuality.MEDIUM);
      QUALITY_MAP.put(3, BuglyReplayOptions.BuglyReplayQuality.HIGH);
   }
}
