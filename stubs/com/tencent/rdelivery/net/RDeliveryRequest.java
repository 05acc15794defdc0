/**
 * Stand-in for RDelivery's pull request (outside code, not served), written from the tree's callers: the request's
 * identity and timings, its listeners, and its JSON body (plain; encrypted bodies need the hidden public key).
 */
package com.tencent.rdelivery.net;

import com.tencent.rdelivery.RDeliverySetting;
import com.tencent.rdelivery.listener.LocalReqResultListener;
import com.tencent.rdelivery.listener.MergePullRequestResultListener;
import com.tencent.rdelivery.listener.ReqResultListener;
import com.tencent.rdelivery.util.Logger;
import java.security.Key;
import java.util.List;
import org.json.JSONObject;

public class RDeliveryRequest {
  public enum RequestSource {
    FULL(0), START_UP(1), PERIODIC(2), HOT_RELOAD(3), NETWORK_RECONNECT(4);
    private final int value;
    RequestSource(int value) { this.value = value; }
    public int getValue() { return value; }
  }

  public String requestId = String.valueOf(System.nanoTime());
  public String appId = "";
  public String userId = "";
  public String bundleId = "";
  public String sceneId = "";
  public String version = "";
  public String deviceId = "";
  public String configVersion = "";
  public String extraInfo;
  public String logicEnvironment;
  public String traceId;
  public String pullFlag;
  public String firstKey;
  public String secondKey;
  public String encodedBody;
  public BaseProto.PullType pullType = BaseProto.PullType.ALL;
  public BaseProto.PullTarget pullTarget;
  public RequestSource source;
  public RequestType requestType = RequestType.PULL;
  public List<String> keys;
  public List<String> tags;
  public Boolean isFirstPull;
  public Boolean isCache;
  public Long serverTime;
  public Long mergeId;
  public Long mergeReqId;
  public Key aesKey;
  public int retryCount;
  public int sampleRate = 10;
  public long startTime;
  public long netStartTime;
  public long netEndTime;
  public long endTime;
  public long costTime;
  public ReqResultListener listener;
  public LocalReqResultListener resultListener;
  public MergePullRequestResultListener mergeListener;
  private String serverContext;
  private JSONObject localCfg;
  private boolean result;
  private int requestSize;

  public static String buildUrl(RDeliverySetting setting) {
    return ServerUrlGenerator.INSTANCE.generateUrl(setting, setting.isEnableEncrypt()
        ? ServerUrlGenerator.ProtocolPathInUrl.ENCRYPT : ServerUrlGenerator.ProtocolPathInUrl.PLAIN);
  }

  public String getKey() { return requestId; }
  public String getValue() { return encodedBody; }
  public void setStartTime(long t) { startTime = t; netStartTime = t; }
  public void setRespTime(long t) { netEndTime = t; }
  public void setFinishTime(long t) { endTime = t; costTime = t - startTime; }
  public void setResult(boolean success) { result = success; }
  public void setReportSampling(int sampling) { sampleRate = sampling; }
  public void setRequestSize(int size) { requestSize = size; }
  public void setServerContext(String context) { serverContext = context; }
  public void setLocalCfg(JSONObject cfg) { localCfg = cfg; }
  public void setLazyLocalCfg(JSONObject cfg) { localCfg = cfg; }
  public void setEncodedBody(String body) { encodedBody = body; }

  /** The plain request body: who asks, what it has, and the signature of the app key. */
  public String buildEncodedBody(String appKey, String extraTagStr, Logger logger, boolean printLog) {
    JSONObject json = new JSONObject();
    try {
      json.put("appId", appId).put("userId", userId).put("pullType", pullType.getValue())
          .putOpt("target", pullTarget == null ? null : pullTarget.getValue()).putOpt("keys", keys == null ? null
              : new org.json.JSONArray(keys)).putOpt("serverContext", serverContext).putOpt("localCfg", localCfg)
          .putOpt("logicEnvironment", logicEnvironment).put("timestamp", System.currentTimeMillis() / 1000);
      json.put("sign", com.tencent.rdelivery.util.SecureHelper.INSTANCE.digest(json.toString() + appKey));
    } catch (Exception ignored) {
    }
    return json.toString();
  }

  /**
   * Every argument is ignored and the stored body comes back as set, so the body is never
   * encrypted here even when encrypt is true, unlike RDelivery's class, which encrypts it then.
   */
  public String buildRequestBody(boolean encrypt, Logger logger, boolean printLog, String extraTagStr) {
    return encodedBody;
  }

  public JSONObject getRequestV2JsonObj(Logger logger) {
    try {
      return new JSONObject(encodedBody == null ? "{}" : encodedBody);
    } catch (Exception e) {
      return new JSONObject();
    }
  }
}
