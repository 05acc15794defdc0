/**
 * Stand-in for RDelivery's settings (outside code, not served), written from the tree's callers: what the host
 * sets through the Builder, what the server reports back (update interval, sampling, report flags), the common
 * and report-record storages, the instance's uuid, and the custom server URL. Requests go unencrypted (the
 * encryption's public key is a hidden string here).
 */
package com.tencent.rdelivery;

import android.content.Context;
import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.raft.standard.storage.IRStorage;
import com.tencent.rdelivery.data.RDeliveryData;
import com.tencent.rdelivery.listener.FullReqResultListener;
import com.tencent.rdelivery.net.BaseProto;
import com.tencent.rdelivery.net.PullEventReportRequest;
import com.tencent.rdelivery.util.Logger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class RDeliverySetting {
  public enum UpdateStrategy {
    START_UP(1), PERIODIC(2), HOT_RELOAD(4), NETWORK_RECONNECT(8);
    private final int value;
    UpdateStrategy(int value) { this.value = value; }
    public int getValue() { return value; }
  }

  public interface ReqIntervalLimitChangeListener {
    void updateIntervals(long softInterval, long hardInterval);
  }

  public interface SubSystemRespListener {
    void onReceiveData(JSONObject data);
  }

  private String appId = "";
  private String appKey = "";
  private String userId = "";
  private String devModel = "";
  private String devManufacturer = "";
  private String hostAppVersion = "";
  private String androidSystemVersion = "";
  private String systemId = "";
  private String bundleId = "";
  private String logicEnvironment;
  private String customServerUrl;
  private String uuid;
  private boolean enableDetailLog;
  private BaseProto.PullTarget pullTarget = BaseProto.PullTarget.PROJECT;
  private BaseProto.ServerType serverType = BaseProto.ServerType.RELEASE;
  private Map<String, String> customProperties = new HashMap<>();
  private final Map<String, String> customParams = new HashMap<>();
  private final List<ReqIntervalLimitChangeListener> intervalListeners = new CopyOnWriteArrayList<>();
  private FullReqResultListener fullReqResultListener;
  private SubSystemRespListener subSystemRespListener;
  private JSONObject subSystemBizParams;
  private Logger logger;
  private IRStorage commonStorage;
  private IRStorage reportRecordStorage;
  private int realUpdateInterval = 4 * 60 * 60;
  private int reportSampling = 10;
  private boolean cfgChangeReport;
  private boolean forbidBuglyConnectReport;

  public static class Builder {
    private final RDeliverySetting s = new RDeliverySetting();

    public Builder setAppId(String v) { s.appId = v; return this; }
    public Builder setAppKey(String v) { s.appKey = v; return this; }
    public Builder setUserId(String v) { s.userId = v; return this; }
    public Builder setDevModel(String v) { s.devModel = v; return this; }
    public Builder setDevManufacturer(String v) { s.devManufacturer = v; return this; }
    public Builder setHostAppVersion(String v) { s.hostAppVersion = v; return this; }
    public Builder setAndroidSystemVersion(String v) { s.androidSystemVersion = v; return this; }
    public Builder setCustomProperties(Map<String, String> v) { s.customProperties = v; return this; }
    public Builder setSystemId(String v) { s.systemId = v; return this; }
    public Builder setPullTarget(BaseProto.PullTarget v) { s.pullTarget = v; return this; }
    public Builder setCustomServerType(BaseProto.ServerType v) { s.serverType = v; return this; }
    public Builder setEnableDetailLog(boolean v) { s.enableDetailLog = v; return this; }
    public RDeliverySetting build() { return s; }
  }

  public String getAppId() { return appId; }
  public String getAppKey() { return appKey; }
  public String getUserId() { return userId; }
  public String getDevModel() { return devModel; }
  public String getDevManufacturer() { return devManufacturer; }
  public String getHostAppVersion() { return hostAppVersion; }
  public String getAndroidSystemVersion() { return androidSystemVersion; }
  public String getSystemId() { return systemId; }
  public String getBundleId() { return bundleId; }
  public String getLogicEnvironment() { return logicEnvironment; }
  public String getCustomServerUrl() { return customServerUrl; }
  public BaseProto.PullTarget getPullTarget() { return pullTarget; }
  public BaseProto.ServerType getServerType() { return serverType; }
  public String getQimei() { return null; }
  public String getUuid() { return uuid; }
  public String getExtraTagStr() { return systemId + "_" + appId; }
  public Logger getLogger() { return logger; }
  public void setLogger(Logger logger) { this.logger = logger; }
  public boolean getEnableDetailLog() { return enableDetailLog; }
  public boolean getEnableMultiProcessDataSync() { return false; }
  public boolean getEnableRecordLastRequestTime() { return true; }
  public boolean getForbidBuglyConnectReport() { return forbidBuglyConnectReport; }
  public long getNextFullReqIntervalLimit() { return 0L; }
  public int getRealUpdateInterval() { return realUpdateInterval; }
  public Integer getUpdateStrategy() { return UpdateStrategy.START_UP.getValue(); }
  public SubSystemRespListener getSubSystemRespListener() { return subSystemRespListener; }
  public IRStorage getCommonStorage() { return commonStorage; }
  public int getReportSampling() { return reportSampling; }
  public boolean isAPad() { return false; }
  public boolean isDebugPackage() { return false; }
  public boolean isEnableBuglyQQCrashReport() { return false; }
  public boolean isEnableEncrypt() { return false; }
  public boolean isLazyLoadMode() { return false; }
  public boolean isRefreshDataFromServer() { return true; }
  public boolean isTabFixedSceneInstance() { return false; }

  public String generateRDeliveryInstanceIdentifier() { return systemId + "_" + appId; }

  public String generateDataStorageId() {
    return generateRDeliveryInstanceIdentifier() + "_" + userId + "_" + serverType.getValue() + "_" + logicEnvironment;
  }

  public RDeliveryData getOrElseUpdateFixedAfterHitData(String key, RDeliveryData data) { return data; }

  public void addUpdateIntervalChangeListener(ReqIntervalLimitChangeListener listener) { intervalListeners.add(listener); }

  public void initCommonStorage(IRStorage storage) { commonStorage = storage; }
  public void initReportRecordStorage(IRStorage storage) { reportRecordStorage = storage; }

  public void initUUID(Context context) {
    uuid = commonStorage == null ? null : commonStorage.getString("uuid", null);
    if (uuid == null) {
      uuid = UUID.randomUUID().toString();
      if (commonStorage != null) commonStorage.putString("uuid", uuid);
    }
  }

  public void onGetUpdateIntervalFromServer(long updateInterval, long baseUpdateInterval) {
    if (updateInterval > 0) realUpdateInterval = (int) updateInterval;
    for (ReqIntervalLimitChangeListener l : intervalListeners) l.updateIntervals(baseUpdateInterval, 0L);
  }
  public void onGetIsCfgChangeReportFromServer(boolean report) { cfgChangeReport = report; }
  public void onGetForbidBuglyConnectReportFromServer(boolean forbid) { forbidBuglyConnectReport = forbid; }
  public void onGetReportSamplingFromServer(int sampling) { reportSampling = sampling; }

  public void saveFailedPullEventReportRecord(String tag, JSONObject record) {
    if (reportRecordStorage != null) reportRecordStorage.putString(tag, record.toString());
  }
  public void removeFailedPullEventReportRecord(String tag) {
    if (reportRecordStorage != null) reportRecordStorage.remove(tag);
  }

  /** Sends the pull-event reports that failed before, each removed once it is sent. */
  public void reportSavedPullEventReportRecord(IRNetwork network) {
    if (reportRecordStorage == null) return;
    for (final String tag : reportRecordStorage.allKeys()) {
      try {
        JSONArray events = new JSONArray().put(new JSONObject(reportRecordStorage.getString(tag, "{}")));
        PullEventReportRequest.RequestHandler.doRequest(PullEventReportRequest.RequestHandler.createRequest(events,
            new PullEventReportRequest.RequestResultListener() {
              public void onSuccess() { removeFailedPullEventReportRecord(tag); }
              public void onFail(String msg) {}
            }), network, this);
      } catch (Exception e) {
        removeFailedPullEventReportRecord(tag);
      }
    }
  }

  public void updateCustomParam(String key, String value) { customParams.put(key, value); }
  public void updateCustomServerUrl(String url) { customServerUrl = url; }
  public void updateFullReqResultListener(FullReqResultListener listener) { fullReqResultListener = listener; }
  public void updateLogicEnvironmentId(String envId) { logicEnvironment = envId; }
  public void updateServerType(BaseProto.ServerType type) { serverType = type; }
  public void updateSubSystemBizParams(JSONObject params) { subSystemBizParams = params; }
  public void updateUserId(String id) { userId = id; }
}
