/**
 * Stand-in for RDelivery's config item (outside code, not served): a key with its string value, debug info and hit
 * sub-task id; the typed values parse the string, null when it doesn't parse. JSON form: key, value, debugInfo,
 * hitSubTaskID, switch (what DataManager stores and RequestManager reads from a response).
 */
package com.tencent.rdelivery.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class RDeliveryData {
  private final String key;
  private String configValue;
  private String debugInfo;
  private String hitSubTaskID = "";
  private Boolean switchValue;

  public RDeliveryData(String key) { this.key = key; }

  public String getKey() { return key; }
  public String getConfigValue() { return configValue; }
  public String getDebugInfo() { return debugInfo; }
  public String getHitSubTaskID() { return hitSubTaskID; }
  public Boolean getSwitchValue() { return switchValue; }

  public String getStringConfigValue() { return configValue; }
  public Boolean getBoolConfigValue() {
    return "true".equalsIgnoreCase(configValue) ? Boolean.TRUE : "false".equalsIgnoreCase(configValue) ? Boolean.FALSE : null;
  }
  public byte[] getBytesConfigValue() { return configValue == null ? null : configValue.getBytes(); }
  public Integer getIntConfigValue() { try { return Integer.valueOf(configValue); } catch (Exception e) { return null; } }
  public Long getLongConfigValue() { try { return Long.valueOf(configValue); } catch (Exception e) { return null; } }
  public Float getFloatConfigValue() { try { return Float.valueOf(configValue); } catch (Exception e) { return null; } }
  public Double getDoubleConfigValue() { try { return Double.valueOf(configValue); } catch (Exception e) { return null; } }
  public JSONObject getJsonObjectConfigValue() { try { return new JSONObject(configValue); } catch (Exception e) { return null; } }
  public JSONArray getJsonArrayConfigValue() { try { return new JSONArray(configValue); } catch (Exception e) { return null; } }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("key", key).putOpt("value", configValue).putOpt("debugInfo", debugInfo)
          .putOpt("hitSubTaskID", hitSubTaskID).putOpt("switch", switchValue);
    } catch (Exception ignored) {
    }
    return json;
  }

  public static RDeliveryData fromJson(JSONObject json) {
    RDeliveryData data = new RDeliveryData(json.optString("key"));
    data.configValue = json.has("value") ? json.optString("value") : null;
    data.debugInfo = json.has("debugInfo") ? json.optString("debugInfo") : null;
    data.hitSubTaskID = json.optString("hitSubTaskID");
    data.switchValue = json.has("switch") ? json.optBoolean("switch") : null;
    return data;
  }

  @Override
  public String toString() { return "RDeliveryData{key=" + key + ", value=" + configValue + "}"; }
}
