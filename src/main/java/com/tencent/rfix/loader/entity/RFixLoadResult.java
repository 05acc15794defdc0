/*
 * Mutable record of one load attempt, holding status, loader type, timing, files, config and retry
 * data. PatchEngine.load creates one and sets status, loaded and costTime; callers read it through
 * the two success checks and toString.
 */
package com.tencent.rfix.loader.entity;

import android.content.Intent;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.util.LoadConstants;

import java.io.File;

/**
 * 热修复加载结果
 * <p>
 * 1. 状态
 * <p>
 * 2. 文件
 * <p>
 * 3. 耗时
 */
public class RFixLoadResult {
    // 加载状态
    public LoadConstants.LoadStatus status = LoadConstants.LoadStatus.LOAD_STATUS_NONE;
    // 加载类型
    public int loaderType;
    // 加载是否成功
    public boolean loaded;
    // 加载耗时(单位毫秒)
    public long costTime;
    // 加载错误码
    public int errorCode;
    // 加载异常
    public Throwable exception;
    // 补丁文件
    public File patchFile;
    // 临时文件
    public File tempFile;
    // 优化产物文件
    public File optFile;
    // 补丁配置
    public InstalledPatchConfig config;
    // 加载重试次数
    public int retryCount = 0;
    // 是否强制加载
    public boolean forceLoad = false;
    // 是否有补丁
    public boolean hasPatch;
    public Intent intent = null;
    // 加载开始时间
    public long startTime = 0;
    // 加载结束时间
    public long endTime = 0;

    /**
     * 加载是否成功
     */
    public boolean isSuccessful() {

        // Wider than isLoaderSuccess: any status whose isSuccess() is true passes, plus
        // LOAD_STATUS_SUCCESS itself. status must be non-null here, which the field default gives
        // unless it is reassigned.
        return status.isSuccess() || status == LoadConstants.LoadStatus.LOAD_STATUS_SUCCESS;
    }

    /**
     * 加载器是否加载成功
     */
    public boolean isLoaderSuccess() {

        return status == LoadConstants.LoadStatus.LOAD_STATUS_SUCCESS;
    }

    @Override
    public String toString() {
        // Only status, loaderType, costTime and config are printed; the files, exception and
        // errorCode are left out. A null config appends as "null".
        final StringBuilder sb = new StringBuilder(StringLookup._se_v1("").intern());
        sb.append(status);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(loaderType);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(costTime);
        sb.append(StringLookup._se_v1("").intern());
        sb.append(config);
        sb.append('}');
        return sb.toString();
    }
}
