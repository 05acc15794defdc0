/* Stand-in for the SDK's AttaEvent (outside code, not served): the fields of one SLA event, as its callers set and read them. */
package com.tencent.rmonitor.sla;

public class AttaEvent {
    private String eventCode;
    private String appVersion;
    private String appName;
    private String appBundleId;
    private String appKey;
    private String clientType;
    private String userId;
    private String sdkVersion;
    private int eventResult;
    private long eventTime = System.currentTimeMillis();
    private int eventCost;
    private int errorCode;
    private long uploadTime;
    private String deviceId;
    private String osVersion;
    private String manufacturer;
    private String model;
    private int debug;
    private String productId;
    private String fullOSVersion;
    private String param0;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String param9;
    private String param10;
    private String param11;
    private String param12;
    private String param13;

    public AttaEvent(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() { return eventCode; }
    public void setEventCode(String v) { eventCode = v; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String v) { appVersion = v; }
    public String getAppName() { return appName; }
    public void setAppName(String v) { appName = v; }
    public String getAppBundleId() { return appBundleId; }
    public void setAppBundleId(String v) { appBundleId = v; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String v) { appKey = v; }
    public String getClientType() { return clientType; }
    public void setClientType(String v) { clientType = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String v) { sdkVersion = v; }
    public int getEventResult() { return eventResult; }
    public void setEventResult(int v) { eventResult = v; }
    public long getEventTime() { return eventTime; }
    public void setEventTime(long v) { eventTime = v; }
    public int getEventCost() { return eventCost; }
    public void setEventCost(int v) { eventCost = v; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int v) { errorCode = v; }
    public long getUploadTime() { return uploadTime; }
    public void setUploadTime(long v) { uploadTime = v; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String v) { deviceId = v; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String v) { osVersion = v; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String v) { manufacturer = v; }
    public String getModel() { return model; }
    public void setModel(String v) { model = v; }
    public int getDebug() { return debug; }
    public void setDebug(int v) { debug = v; }
    public String getProductId() { return productId; }
    public void setProductId(String v) { productId = v; }
    public String getFullOSVersion() { return fullOSVersion; }
    public void setFullOSVersion(String v) { fullOSVersion = v; }
    public String getParam0() { return param0; }
    public void setParam0(String v) { param0 = v; }
    public String getParam1() { return param1; }
    public void setParam1(String v) { param1 = v; }
    public String getParam2() { return param2; }
    public void setParam2(String v) { param2 = v; }
    public String getParam3() { return param3; }
    public void setParam3(String v) { param3 = v; }
    public String getParam4() { return param4; }
    public void setParam4(String v) { param4 = v; }
    public String getParam5() { return param5; }
    public void setParam5(String v) { param5 = v; }
    public String getParam6() { return param6; }
    public void setParam6(String v) { param6 = v; }
    public String getParam7() { return param7; }
    public void setParam7(String v) { param7 = v; }
    public String getParam8() { return param8; }
    public void setParam8(String v) { param8 = v; }
    public String getParam9() { return param9; }
    public void setParam9(String v) { param9 = v; }
    public String getParam10() { return param10; }
    public void setParam10(String v) { param10 = v; }
    public String getParam11() { return param11; }
    public void setParam11(String v) { param11 = v; }
    public String getParam12() { return param12; }
    public void setParam12(String v) { param12 = v; }
    public String getParam13() { return param13; }
    public void setParam13(String v) { param13 = v; }
}
