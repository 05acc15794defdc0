/*
 * Stand-in for com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo of CretinAutoUpdateLibrary, an in-app
 * update library that no registry here serves. A plain data holder with the properties that shybase's
 * OuiCoreNetFacade sets and ouicore's OuiCoreNetProvider/OuiCoreNetBridge pass on: apkUrl, forceUpdateFlag,
 * fileSize, updateLog, prodVersionCode, prodVersionName (Java bean accessors, so Kotlin's property syntax works).
 */
package com.cretin.www.cretinautoupdatelibrary.model;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    private String apkUrl;
    /** 0: optional update; 2: forced (the values the caller sets). */
    private int forceUpdateFlag;
    private long fileSize;
    private String updateLog;
    private int prodVersionCode;
    private String prodVersionName;

    public DownloadInfo() {
    }

    public String getApkUrl() { return apkUrl; }

    public void setApkUrl(String apkUrl) { this.apkUrl = apkUrl; }

    public int getForceUpdateFlag() { return forceUpdateFlag; }

    public void setForceUpdateFlag(int forceUpdateFlag) { this.forceUpdateFlag = forceUpdateFlag; }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public String getUpdateLog() { return updateLog; }

    public void setUpdateLog(String updateLog) { this.updateLog = updateLog; }

    public int getProdVersionCode() { return prodVersionCode; }

    public void setProdVersionCode(int prodVersionCode) { this.prodVersionCode = prodVersionCode; }

    public String getProdVersionName() { return prodVersionName; }

    public void setProdVersionName(String prodVersionName) { this.prodVersionName = prodVersionName; }

    @Override
    public String toString() {
        return "DownloadInfo{apkUrl='" + apkUrl + "', forceUpdateFlag=" + forceUpdateFlag + ", fileSize=" + fileSize
                + ", updateLog='" + updateLog + "', prodVersionCode=" + prodVersionCode
                + ", prodVersionName='" + prodVersionName + "'}";
    }
}
