/*
 * Downloads a patch from the configured URL into a file under the app data root, checks its MD5
 * and reports the outcome back to PatchManager. run is the entry point on the executor thread. It
 * reuses an existing file whose MD5 already matches; otherwise it calls downloadWithRetry, which
 * loops over downloadFile, and then checks the MD5 again. Results travel as an int: 0 for success,
 * 1 if already present, -1 for an MD5 mismatch, -2 if nothing set a status, or a raw non-200 HTTP
 * code.
 */
package com.tencent.rfix.lib.download;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.network.TlsSocketFactory;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Patch下载任务
 *
 */
public class PatchDownloadTask implements Runnable {

    private final Context context;
    private final PatchConfig config;
    private final PatchManager listener;

    /**
     * Status values handed to PatchManager.onDownloadComplete; a non-200 HTTP code travels in the
     * same int, so these small values stay apart from real HTTP codes.
     */
    public static int STATUS_SUCCESS = 0;
    public static int STATUS_FAILED = -1;
    public static int STATUS_ALREADY_DOWNLOADED = 1;
    public static int STATUS_UNSET = -2;

    public PatchDownloadTask(Context context, PatchConfig config, PatchManager listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }


    /**
     * Calls downloadFile until it succeeds or has failed three times: after the first failure
     * retryCount is 1, and after the third it is 3, so the loop stops. Returns the last attempt's
     * status, so the caller sees either 0 or the final failure code.
     */
    protected int downloadWithRetry(PatchConfig config, String patchOutput) {
        int retryCount = 0;
        int downloadStatus;
        while (true) {
            // 下载
            downloadStatus = downloadFile(config, patchOutput);
            if (downloadStatus == STATUS_SUCCESS) break;
            retryCount++;
            if (retryCount > 2) break;
            RFixLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        }
        return downloadStatus;
    }

    /**
     * Returns false for a missing file or an MD5 that could not be computed; case is ignored, so
     * upper- or lower-case hex in the config both match.
     */
    protected boolean isFileMatch(File patchTmp, String patchMd5) {
        // 补丁md5验证.
        if (!patchTmp.exists()) return false;
        String patchTmpMd5 = Md5Utils.md5OfFile(patchTmp);
        return !TextUtils.isEmpty(patchTmpMd5) && patchTmpMd5.equalsIgnoreCase(patchMd5);
    }

    /**
     * Streams the response body into patchOutput, overwriting earlier content. Only a 200 response
     * counts as success; any other code is returned as is, so a 404 comes back as 404. An
     * exception while connecting, reading or writing leaves the result at STATUS_UNSET.
     */
    protected int downloadFile(final PatchConfig config, String patchOutput) {
        InputStream in = null;
        OutputStream out = null;
        int downloadStatus = STATUS_UNSET;
        try {
            URL url = new URL(config.patchUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here; no read timeout is configured.
            connection.setConnectTimeout(5000);
            TlsSocketFactory.configureConnection(connection);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                out = new FileOutputStream(patchOutput);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                downloadStatus = STATUS_SUCCESS;
            } else {
                // 非200时返回HTTP状态码
                downloadStatus = responseCode;
            }
        } catch (Exception e) {
            RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return downloadStatus;
    }

    @Override
    public void run() {
        String tag = StringLookup._se_v1("").intern();
        RFixLog.b(tag, String.format(StringLookup._se_v1("").intern(), config.patchUrl, config.patchMD5));
        boolean isSuccess = false;
        int downloadStatus = STATUS_UNSET;
        String patchOutput = null;
        // Timing of the DOWNLOAD stage ends after the try block, also after caught exceptions, so
        // PatchManager.reportStats can read its cost.
        LoadTracer.begin(LoadStage.DOWNLOAD);
        try {
            File targetDir = FileUtils.getAppDataRoot(this.context);
            if (!targetDir.exists()) targetDir.mkdirs();
            File patchFileRaw = new File(targetDir, StringLookup._se_v1("").intern());
            String patchPath = patchFileRaw.getAbsolutePath();
            // A file already on disk with the expected MD5 skips the network entirely.
            if (isFileMatch(patchFileRaw, config.patchMD5)) {
                // 补丁已经下载
                downloadStatus = STATUS_ALREADY_DOWNLOADED;
                patchOutput = patchPath;
                isSuccess = true;
            } else {
                // 补丁下载. 最多重试2次
                downloadStatus = downloadWithRetry(config, patchPath);
                // A download that succeeded but whose MD5 differs is deleted and becomes
                // STATUS_FAILED, so the manager treats it as a failure and may resubmit.
                if (downloadStatus == STATUS_SUCCESS) {
                    isSuccess = true;
                    // 下载成功后对比MD5
                    if (!isFileMatch(patchFileRaw, config.patchMD5)) {
                        // 补丁下载后验证失败
                        patchFileRaw.delete();
                        downloadStatus = STATUS_FAILED;
                        isSuccess = false;
                        RFixLog.e(tag, StringLookup._se_v1("").intern());
                    }
                }
                // patchOutput stays null for every failure, so only a verified path is handed on.
                if (downloadStatus == STATUS_SUCCESS) {
                    patchOutput = patchPath;
                }
            }
        } catch (Exception e) {
            RFixLog.e(tag, StringLookup._se_v1("").intern(), e);
        }
        LoadTracer.end(LoadStage.DOWNLOAD);
        // The listener is called on every path, including caught exceptions; there the status
        // keeps whatever value it last held.
        RFixLog.b(tag, String.format(StringLookup._se_v1("").intern(), downloadStatus, patchOutput));
        // 输出结果
        listener.onDownloadComplete(isSuccess, downloadStatus, patchOutput, config);
    }
}
