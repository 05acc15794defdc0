/*
 * Stand-in for com.tencent.rfix.lib.RFixParams of Tencent RFix, which the tree lacks and no registry here
 * serves (the real one comes with a later issue). Only what ShyApplication.initRFix calls: the (appId, appKey)
 * constructor and the three chained setters; it keeps the values.
 */
package com.tencent.rfix.lib;

public class RFixParams {
  private final String appId;
  private final String appKey;
  private String deviceManufacturer;
  private String deviceModel;
  private String userId;

  public RFixParams(String appId, String appKey) {
    this.appId = appId;
    this.appKey = appKey;
  }

  public RFixParams setDeviceManufacturer(String deviceManufacturer) {
    this.deviceManufacturer = deviceManufacturer;
    return this;
  }

  public RFixParams setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
    return this;
  }

  public RFixParams setUserId(String userId) {
    this.userId = userId;
    return this;
  }
}
