/*
 * Collects crash artifacts stored under the app's files directory, packs them into zip archives
 * and uploads them with report JSON through UploadProxy. init must run first: it builds the shared
 * request JSON, the report URL, the UserMeta and the upload URL prefix, and sets initialized only
 * at the end; uploadFileReport and processDeferredFile check that flag. processPendingReports runs
 * one pass for a key, and each step finds files tied to that key, zips them if needed, asks the
 * server for a value through requestServerValue and sends a ReportData. Housekeeping keeps
 * directories within MAX_FILE_COUNT entries and FILE_EXPIRE_MS age and drops archives over
 * MAX_FILE_SIZE. Most methods catch and log Throwable instead of propagating it.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.bugly.common.utils.HprofFileIUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashFileManager {
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, i.e. seven days; trimOldFiles deletes entries whose
     * lastModified age exceeds it.
     */
    public static final long FILE_EXPIRE_MS = 604800000L;
    /**
     * trimOldFiles deletes entries beyond this count before applying the age rule.
     */
    public static final int MAX_FILE_COUNT = 10;
    /**
     * 10485760 bytes is 10 × 1024 × 1024; archives larger than this are deleted right after
     * zipping.
     */
    public static final long MAX_FILE_SIZE = 10485760L;
    public static final String emptyStringK = "";
    public static final String emptyStringL = "";
    public static final String emptyStringM = "";
    public static final String emptyStringN = "";
    public static final String emptyStringO = "";
    public static final String emptyStringP = "";
    public static final String emptyStringQ = "";
    public static final String emptyStringR = "";
    public static final String emptyStringS = "";
    /**
     * Set true in the static block and final, so the AssertionError checks in reportOomHprof and
     * uploadFolderReport never throw.
     */
    private static final boolean assertionsOff;
    /**
     * Created lazily by getInstance under the class lock; null until the first call.
     */
    public static CrashFileManager instance = null;
    /**
     * Assigned in init from UserMetaStore.getInstance and used as the source for most userMeta
     * fields.
     */
    public UserMetaStore appConfig;
    /**
     * Starts as DeviceIdUtil.getDefaultId() and is read by buildReportUrl and init, so setBaseUrl
     * only affects the report URL and upload prefix when called before init.
     */
    public String baseUrl;
    /**
     * Files dir canonical path plus a subdirectory and a trailing separator; processDeferredFile
     * zips into it and then scans it for uploads.
     */
    public String crashDirPath;
    public Context context;
    /**
     * Stays FALSE unless every step of init completes, because it is set last inside init's try
     * block.
     */
    public Boolean initialized;
    /**
     * One object shared by all requestServerValue calls, which write the process name and key into
     * it before each request.
     */
    public JSONObject requestJson;
    /**
     * Null when buildReportUrl failed or init has not run; requestServerValue then returns null
     * without a request.
     */
    public URL reportUrl;
    public UploadProxy uploadProxy;
    /**
     * Empty until init; each upload URL is this prefix followed by getMD5Params of the report.
     */
    public String uploadUrlPrefix;
    public UserMeta userMeta;

    static {
        assertionsOff = true;
    }

    public CrashFileManager() {
        // Every field starts null, empty or false, so uploads are refused until init fills them.
        this.initialized = Boolean.FALSE;
        this.requestJson = null;
        this.reportUrl = null;
        this.userMeta = null;
        this.uploadProxy = null;
        this.uploadUrlPrefix = "";
        this.crashDirPath = "";
        this.baseUrl = DeviceIdUtil.getDefaultId();
    }

    public static CrashFileManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CrashFileManager.class) {
                if (instance == null) {
                    instance = new CrashFileManager();
                }
            }
        }
        return instance;
    }

    public String buildFilePath(Context context, String str, String str2) {
        // Joins the files dir absolute path, a lookup segment, a separator, str, another segment
        // and str2 into one string, without touching the file system.
        return new StringBuilder(context.getFilesDir().getAbsolutePath()).append(StringLookup._se_v1("").intern()).append(File.separator).append(str).append(StringLookup._se_v1("").intern()).append(str2).toString();
    }

    public final JSONObject getAppInfoJson() {
        try {
            JSONObject json = new JSONObject();
            // All three values come from UserMetaStore; if any call throws, null is returned,
            // requestJson stays null and requestServerValue skips its requests.
            json.put(StringLookup._se_v1("").intern(), UserMetaStore.getInstance(this.context).getUserIdentifier());
            json.put(StringLookup._se_v1("").intern(), UserMetaStore.getInstance(this.context).versionName);
            json.put(StringLookup._se_v1("").intern(), UserMetaStore.getInstance(this.context).platformTag);
            return json;
        } catch (Throwable th) {
            LogHelper.logError(th);
            return null;
        }
    }

    public void cleanFilesDir(Context context) {
        // Creates the subdirectory if it is missing, then applies the count and age limits through
        // ensureAndTrimDir.
        ensureAndTrimDir(new StringBuilder(context.getFilesDir().getAbsolutePath()).append(File.separator).append(StringLookup._se_v1("").intern()).toString());
    }

    public void reportAndDeleteFile(Context context, String tag) {
        // Runs first so loose crash files are already zipped into per-tag folders before the scan
        // below.
        zipCrashFiles(context);
        String absolutePath = new StringBuilder(context.getFilesDir().getAbsolutePath()).append(File.separator).append(StringLookup._se_v1("").intern()).toString();
        File[] listFiles = new File(absolutePath).listFiles();
        // listFiles gives null when the directory is missing, which is treated the same as an
        // empty one.
        if (listFiles == null || listFiles.length == 0) {
            return;
        }
        try {
            for (File file : listFiles) {
                String name = file.getName();
                // Each entry is treated as a folder holding a file with a fixed name; that inner
                // file is what gets uploaded.
                String str3 = absolutePath + File.separator + name + File.separator + StringLookup._se_v1("").intern();
                File file2 = new File(str3);
                // name.equals(tag) is tested first, so only the entry named after the tag is
                // uploaded; on success the whole entry, not just the inner file, is passed to
                // deleteFile.
                if (name.equals(tag) && uploadFileReport(file2, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), name)) {
                    LogHelper.info(StringLookup._se_v1("").intern() + name);
                    FileUtil.deleteFile(file);
                }
            }
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }

    // Deletes the files past the first ten in sorted order, then any remaining file older than FILE_EXPIRE_MS.
    public final void trimOldFiles(File dir) {
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            // Number of excess entries to delete first; for example, 13 entries give 3 and 8
            // entries give 0.
            int length = listFiles.length > MAX_FILE_COUNT ? listFiles.length - MAX_FILE_COUNT : 0;
            long currentTimeMillis = System.currentTimeMillis();
            // Runs on the array before the loop, so which entries count as excess depends on the
            // order a7.a leaves it in.
            a7.a(listFiles);
            for (File file : listFiles) {
                if (length > 0) {
                    FileUtil.deleteFile(file);
                    length--;
                } else if (currentTimeMillis - file.lastModified() > FILE_EXPIRE_MS) {
                    FileUtil.deleteFile(file);
                }
            }
        }
    }

    public final void ensureAndTrimDir(String dirPath) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The directory is created even when nothing will be trimmed, so later writers
                // find it.
                dir.mkdirs();
            }
            File[] listFiles = dir.listFiles();
            // An empty or unreadable directory needs no trimming.
            if (listFiles == null || listFiles.length <= 0) {
                return;
            }
            trimOldFiles(dir);
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }

    public final void zipDirFiles(String sourceDir, String targetDir) {
        try {
            File dir = new File(sourceDir);
            File targetDirFile = new File(targetDir);
            // A missing or empty source directory means nothing to zip.
            if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length < 1) {
                return;
            }
            if (!targetDirFile.exists()) {
                targetDirFile.mkdirs();
            }
            for (File file : dir.listFiles()) {
                String name = file.getName();
                // Each source file gets its own archive in targetDir, named after the file plus a
                // suffix.
                String str3 = targetDir + File.separator + name + StringLookup._se_v1("").intern();
                boolean zipFiles = FileUtil.zipFiles(file.getCanonicalPath(), str3, false);
                if (zipFiles) {
                    // The source is deleted only after a successful zip; if the archive then
                    // exceeds MAX_FILE_SIZE it is deleted too, so neither copy is kept.
                    FileUtil.deleteFile(file);
                    File zipFile = new File(str3);
                    if (zipFile.length() > MAX_FILE_SIZE) {
                        zipFile.delete();
                    }
                }
            }
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }

    public final void zipFileList(List<String> fileList, String processName, String timestamp, String targetDir) {
        try {
            // Archive path is targetDir, then processName and timestamp joined by lookup segments.
            String zipPath = targetDir + File.separator + processName + StringLookup._se_v1("").intern() + timestamp + StringLookup._se_v1("").intern();
            boolean zipFiles = FileUtil.zipFiles(fileList, zipPath, false);
            // Unlike zipDirFiles, the source files are never deleted here, only an oversized
            // archive.
            if (zipFiles) {
                File zipFile = new File(zipPath);
                if (zipFile.length() > MAX_FILE_SIZE) {
                    LogHelper.info(StringLookup._se_v1("").intern());
                    zipFile.delete();
                }
            }
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }

    public boolean uploadFileReport(File targetFile, String processName, String version, String tag) {
        // Refuses to upload before init completes or without a tag, returning false with no
        // network request.
        if (!this.initialized.booleanValue()) {
            Object[] objArr = new Object[0];
            LogHelper.info(StringLookup._se_v1("").intern(), objArr);
            return false;
        } else if (TextUtils.isEmpty(tag)) {
            Object[] objArr2 = new Object[0];
            LogHelper.debug(StringLookup._se_v1("").intern(), objArr2);
            return false;
        } else {
            // A null title means the server call failed or did not return status 0, and no upload
            // is attempted.
            String title = requestServerValue(processName, version);
            if (title == null) {
                return false;
            }
            try {
                JSONObject reportJson = ReportJsonBuilder.createJson(ReportJsonBuilder.templateKey);
                reportJson.put(StringLookup._se_v1("").intern(), title);
                JSONObject content = ReportJsonBuilder.buildReport(this.context, processName, version, this.userMeta);
                // Without the report body there is nothing to attach the file to, so false is
                // returned.
                if (content == null) {
                    LogHelper.warn(StringLookup._se_v1("").intern());
                    return false;
                }
                // The debug flag chooses where the tag goes: into the top-level content or into
                // the nested reportJson.
                if (UserMetaStore.debugEnabled) {
                    content.put(StringLookup._se_v1("").intern(), tag);
                } else {
                    reportJson.put(StringLookup._se_v1("").intern(), tag);
                }
                content.put(StringLookup._se_v1("").intern(), reportJson);
                // The report is keyed by userMeta.uin, which init set from the session id.
                ReportData reportData = new ReportData(this.userMeta.uin, 1, version, content);
                reportData.addFile(targetFile.getCanonicalPath(), true, false);
                // The MD5 parameters are derived from this exact ReportData, so it must be fully
                // built before the URL is formed.
                String uploadUrl = this.uploadUrlPrefix + this.uploadProxy.getMD5Params(reportData);
                this.uploadProxy.reportFile(reportData, uploadUrl, null);
            } catch (Throwable th) {
                LogHelper.logError(th);
            }
            // Reached once a title was obtained, even if the try block threw, so callers that
            // delete on true also delete after a failed build or send.
            return true;
        }
    }

    public final String parseFileTag(String processName) {
        // The tag starts 10 characters past the first match of one marker and ends before the last
        // match of another; for example, a first match at 5 and a last match at 23 give the
        // substring from 15 to 22.
        int tagStart = processName.indexOf(StringLookup._se_v1("").intern()) + 10;
        int tagEnd = processName.lastIndexOf(StringLookup._se_v1("").intern());
        // Null when the end marker is missing or does not come after the start.
        if (tagStart < 0 || tagEnd < 0 || tagEnd <= tagStart) {
            return null;
        }
        return processName.substring(tagStart, tagEnd);
    }

    public final String requestServerValue(String processName, String key) {
        // string is the key of the value returned and string2 the key of the status code.
        String string = StringLookup._se_v1("").intern();
        String string2 = StringLookup._se_v1("").intern();
        String result = null;
        try {
            if (this.reportUrl != null && this.requestJson != null) {
                // Both values are written only when both are non-null; because requestJson is
                // shared, a later call passing null sends whatever an earlier call stored.
                if (processName != null && key != null) {
                    this.requestJson.put(StringLookup._se_v1("").intern(), processName);
                    this.requestJson.put(StringLookup._se_v1("").intern(), key);
                }
                HttpRequest requestApi = new HttpRequest(this.reportUrl, this.requestJson);
                requestApi.request();
                JSONObject response = requestApi.response;
                // A request that produced no response yields null.
                if (response == null) {
                    return null;
                }
                // The value is taken only when the status key is present and equals 0 and the
                // value key exists; otherwise result stays null.
                if (response.has(string2) && response.getInt(string2) == 0 && response.has(string)) {
                    result = response.getString(string);
                }
            }
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
        return result;
    }

    public final URL buildReportUrl() {
        // 512 is only the builder's starting capacity.
        StringBuilder url = new StringBuilder(512);
        // baseUrl, a segment, the user identifier and another segment form the URL; a malformed
        // result is logged and null is returned.
        url.append(this.baseUrl).append(StringLookup._se_v1("").intern()).append(UserMetaStore.getInstance(this.context).getUserIdentifier()).append(StringLookup._se_v1("").intern());
        try {
            return new URL(url.toString());
        } catch (Throwable th) {
            LogHelper.logError(th);
            return null;
        }
    }

    public void cleanTempDirs(Context context) {
        // Each call creates its directory if missing and applies the count and age limits.
        ensureAndTrimDir(new StringBuilder(context.getFilesDir().getAbsolutePath()).append(StringLookup._se_v1("").intern()).toString());
        ensureAndTrimDir(new StringBuilder(context.getFilesDir().getAbsolutePath()).append(StringLookup._se_v1("").intern()).toString());
    }

    public void reportOomHprof(Context context, String threadName) {
        try {
            // All three paths are derived from threadName under the OOM hprof directories.
            String hprofFilePath = HprofFileIUtil.getOOMHprofPath() + File.separator + threadName + StringLookup._se_v1("").intern();
            String zipFilePath = HprofFileIUtil.getOOMHprofPath() + File.separator + threadName + StringLookup._se_v1("").intern();
            String zipPath = HprofFileIUtil.getOOMHprofZipPath() + File.separator + threadName + File.separator + StringLookup._se_v1("").intern();
            File zipFile = new File(zipFilePath);
            File hprofFile = new File(hprofFilePath);
            // Both files must exist; otherwise the method ends without uploading.
            if (zipFile.exists() && hprofFile.exists()) {
                File zipDir = new File(zipPath);
                // A leftover item at the zip path is removed before a new archive is written
                // there.
                if (zipDir.exists()) {
                    zipDir.delete();
                }
                String param = UserMetaStore.getCurrentInstance().getUserIdentifier();
                UploadProxy proxy = new UploadProxy(context, param);
                JSONObject logsJs = ReportJsonBuilder.buildReport(this.context, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), this.userMeta);
                try {
                    if (!assertionsOff && logsJs == null) {
                        throw new AssertionError();
                    }
                    // serverValue may be null, and org.json's put with a null value removes that
                    // key rather than failing.
                    String serverValue = requestServerValue(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                    JSONObject logsJson = ReportJsonBuilder.createJson(ReportJsonBuilder.templateKey);
                    logsJson.put(StringLookup._se_v1("").intern(), serverValue);
                    logsJs.put(StringLookup._se_v1("").intern(), logsJson);
                    logsJs.put(StringLookup._se_v1("").intern(), threadName);
                } catch (JSONException e) {
                    // The rethrown exception is caught by the outer catch, so it is logged and
                    // nothing is uploaded.
                    throw new RuntimeException(e);
                }
                UserMetaStore store;
                synchronized (UserMetaStore.class) {
                    // Reads the shared UserMetaStore instance under its class lock; if it is null,
                    // getSessionId throws and the outer catch logs it.
                    store = UserMetaStore.instance;
                }
                String sessionId = store.getSessionId();
                String str4 = StringLookup._se_v1("").intern();
                ReportData reportData = new ReportData(sessionId, 1, str4, logsJs);
                ArrayList<String> hprofFilePaths = new ArrayList<>();
                // Only the file at zipFilePath goes into the archive; hprofFile is checked and
                // deleted but not zipped.
                hprofFilePaths.add(zipFilePath);
                FileUtil.zipFiles(hprofFilePaths, zipPath, false);
                reportData.addFile(zipPath, true, true);
                // The MD5 parameters come from the shared uploadProxy while the report is sent
                // through the local proxy.
                String uploadUrl = this.uploadUrlPrefix + this.uploadProxy.getMD5Params(reportData);
                proxy.reportFile(reportData, uploadUrl, null);
                // Both source files are deleted after reportFile returns, with no upload result
                // checked.
                zipFile.delete();
                hprofFile.delete();
                return;
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), th);
        }
    }

    public final void zipCrashFiles(Context context) {
        try {
            String pp = context.getFilesDir().getAbsolutePath();
            File dir = new File(pp + File.separator + StringLookup._se_v1("").intern());
            // A missing crash directory, or a plain file at that path, means nothing to do.
            if (!dir.exists() || !dir.isDirectory()) {
                return;
            }
            File[] crashFiles = dir.listFiles();
            if (crashFiles != null && crashFiles.length != 0) {
                String absolutePath = pp + File.separator + StringLookup._se_v1("").intern();
                File pathCrash = new File(absolutePath);
                if (!pathCrash.exists()) {
                    pathCrash.mkdirs();
                }
                for (File file : crashFiles) {
                    // Directories and files whose name yields no tag are left where they are.
                    if (file.isFile()) {
                        String name = file.getName();
                        String tag = parseFileTag(name);
                        if (tag != null) {
                            // Files are grouped by tag, one subfolder per tag, created on demand.
                            File pathTag = new File(pathCrash, tag);
                            if (!pathTag.exists()) {
                                pathTag.mkdirs();
                            }
                            String path = pathTag.getAbsoluteFile() + File.separator + StringLookup._se_v1("").intern();
                            List<String> tip = Collections.singletonList(file.getAbsoluteFile().toString());
                            boolean result = FileUtil.zipFiles(tip, path, false);
                            // The source file is deleted only if zipping succeeded; the outcome is
                            // logged either way.
                            if (result) {
                                FileUtil.deleteFile(file);
                            }
                            LogHelper.info(StringLookup._se_v1("").intern() + name + StringLookup._se_v1("").intern() + result);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Object[] objArr = {e};
            LogHelper.error(StringLookup._se_v1("").intern(), objArr);
        }
    }

    public void uploadFolderReport(Context context, String processName) {
        try {
            String rootPath = FileUtil.getRootPath();
            // Reports are read from a per-process folder and zipped to one fixed path.
            String reportDirPath = rootPath + File.separator + StringLookup._se_v1("").intern() + File.separator + processName;
            String zipPath = FileUtil.getRootPath() + File.separator + StringLookup._se_v1("").intern() + File.separator + StringLookup._se_v1("").intern();
            File reportDir = new File(reportDirPath);
            if (!reportDir.exists() || !reportDir.isDirectory()) {
                return;
            }
            File zipFile = new File(zipPath);
            // An archive left by an earlier run is removed before zipping again.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            String param = UserMetaStore.getCurrentInstance().getUserIdentifier();
            UploadProxy proxy = new UploadProxy(context, param);
            JSONObject reportJs = ReportJsonBuilder.buildReport(this.context, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), this.userMeta);
            try {
                if (!assertionsOff && reportJs == null) {
                    throw new AssertionError();
                }
                String serverValue = requestServerValue(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                JSONObject logsJson = ReportJsonBuilder.createJson(ReportJsonBuilder.templateKey);
                logsJson.put(StringLookup._se_v1("").intern(), serverValue);
                reportJs.put(StringLookup._se_v1("").intern(), logsJson);
                reportJs.put(StringLookup._se_v1("").intern(), processName);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            UserMetaStore store;
            synchronized (UserMetaStore.class) {
                store = UserMetaStore.instance;
            }
            String sessionId = store.getSessionId();
            String str4 = StringLookup._se_v1("").intern();
            ReportData reportData = new ReportData(sessionId, 1, str4, reportJs);
            ArrayList<String> filePaths = new ArrayList<>();
            // The name is lowercased before the suffix test, so the match ignores case.
            File[] reportFiles = reportDir.listFiles((dir, name) -> name.toLowerCase().endsWith(StringLookup._se_v1("").intern()));
            if (reportFiles != null && reportFiles.length > 0) {
                for (File reportFile : reportFiles) {
                    filePaths.add(reportFile.getAbsolutePath());
                }
                Logger.INSTANCE.d(StringLookup._se_v1("").intern() + reportFiles.length);
            } else {
                // With no matching files the list stays empty, yet zipping and upload still go
                // ahead.
                Logger.INSTANCE.d(StringLookup._se_v1("").intern());
            }
            FileUtil.zipFiles(filePaths, zipPath, false);
            reportData.addFile(zipPath, true, true);
            String uploadUrl = this.uploadUrlPrefix + this.uploadProxy.getMD5Params(reportData);
            proxy.reportFile(reportData, uploadUrl, null);
            // The report folder and the archive are deleted after reportFile returns, with no
            // upload result checked.
            FileUtil.deleteFolder(reportDir);
            zipFile.delete();
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), th);
        }
    }

    public boolean setBaseUrl(String str) {
        // Null or empty input leaves baseUrl unchanged and returns false.
        if (!TextUtils.isEmpty(str)) {
            this.baseUrl = str;
            return true;
        }
        return false;
    }

    public void init(Context context) {
        try {
            this.context = context;
            // The trailing separator lets later code append file names directly.
            this.crashDirPath = this.context.getFilesDir().getCanonicalPath() + File.separator + StringLookup._se_v1("").intern() + File.separator;
            // Trims the crash directory at start-up; listFiles gives null for a missing directory,
            // so nothing is deleted then.
            trimOldFiles(new File(this.crashDirPath));
            // requestJson and reportUrl must be built here, after context is set, because both
            // read UserMetaStore through this.context.
            this.requestJson = getAppInfoJson();
            this.reportUrl = buildReportUrl();
            this.userMeta = new UserMeta();
            this.appConfig = UserMetaStore.getInstance(this.context);
            // uin comes from the session id and later keys every ReportData sent by
            // uploadFileReport.
            this.userMeta.uin = this.appConfig.getSessionId();
            this.userMeta.buildNumber = this.appConfig.processTag;
            this.userMeta.appKey = StringLookup._se_v1("").intern();
            this.userMeta.appId = this.appConfig.getUserIdentifier();
            this.userMeta.appVersion = this.appConfig.versionName;
            this.userMeta.sharePreference = SharedPreferencesManager.getInstance().getSharedPreferences(this.context, StringLookup._se_v1("").intern(), true);
            this.userMeta.crashSharedPreferences = SharedPreferencesManager.getInstance().getSharedPreferences(this.context, StringLookup._se_v1("").intern(), true);
            this.userMeta.sdkVersion = this.appConfig.platformTag;
            this.userMeta.setModel(this.appConfig.getSerial());
            this.userMeta.setUniqueID(this.appConfig.getDeviceIdentity());
            this.userMeta.setAppVersionMode(UserMetaManager.getUserMeta().getAppVersionMode());
            this.uploadProxy = new UploadProxy(this.context, this.appConfig.getUserIdentifier());
            // Uses baseUrl as it stands now, so a setBaseUrl call made after init does not change
            // the upload prefix.
            this.uploadUrlPrefix = this.baseUrl + StringLookup._se_v1("").intern() + UserMetaStore.getInstance(this.context).getUserIdentifier() + StringLookup._se_v1("").intern();
            // Set last, so a throw in any earlier step leaves uploads disabled while the fields
            // already assigned keep their values.
            this.initialized = Boolean.TRUE;
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }

    public void cleanupFilesForKey(Context context, String key) {
        // timestamp holds the source directory path and legacySource the target, despite the
        // names.
        String timestamp = context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern();
        String legacySource = context.getFilesDir().getAbsolutePath() + StringLookup._se_v1("").intern();
        File legacyDir = new File(legacySource);
        // Everything in the source directory is zipped into the target first, so the loop below
        // sees archives.
        zipDirFiles(timestamp, legacySource);
        try {
            if (legacyDir.listFiles() != null && legacyDir.listFiles().length > 0) {
                File[] listFiles = legacyDir.listFiles();
                for (File file : listFiles) {
                    String fileName = file.getName();
                    int idx = fileName.indexOf(StringLookup._se_v1("").intern());
                    // A name with no separator, or one at index 0, gets deleted and the method
                    // returns, leaving the remaining files for a later call.
                    if (idx <= 0) {
                        FileUtil.deleteFile(file);
                        return;
                    }
                    String processName = fileName.substring(0, idx);
                    // The last four characters are dropped; for a 12-character name with the
                    // separator at 4, processName is chars 0–3 and timestamp2 chars 5–7. Too short
                    // a name makes substring throw, and the catch ends the loop.
                    String timestamp2 = fileName.substring(idx + 1, fileName.length() - 4);
                    // Only files whose parsed timestamp equals key are uploaded, and they are
                    // deleted on success.
                    if (timestamp2.equals(key) && uploadFileReport(file, processName, StringLookup._se_v1("").intern(), timestamp2)) {
                        LogHelper.info(StringLookup._se_v1("").intern() + key);
                        FileUtil.deleteFile(file);
                    }
                }
            }
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }

    public void processPendingReports(Context context, String key) {
        // Steps run in this order; each handles its own failures inside its try block, so a
        // failure in one does not stop the later ones.
        cleanupFilesForKey(context, key);
        processDeferredFile(context, key);
        reportOomHprof(context, key);
        reportAndDeleteFile(context, key);
        uploadFolderReport(context, key);
    }

    public void processDeferredFile(Context context, String key) {
        File deferredFile = new File(context.getFilesDir(), StringLookup._se_v1("").intern());
        try {
            // The whole deferred record is read before being overwritten below.
            String record = FileUtil.readOutputFromFile(deferredFile.getCanonicalPath());
            // The file's content is replaced with emptyStringK before the initialized check, so
            // records read while uninitialized are not parsed.
            FileUtil.writeFile(deferredFile.getAbsolutePath(), emptyStringK, false);
            if (!this.initialized.booleanValue()) {
                LogHelper.info(StringLookup._se_v1("").intern());
                return;
            }
            String[] lines = record.split(StringLookup._se_v1("").intern());
            if (lines != null) {
                if (lines.length >= 1) {
                    for (String item : lines) {
                        // Each entry holds a process name, a timestamp and then the files to zip.
                        String[] parts = item.split(StringLookup._se_v1("").intern());
                        if (parts != null) {
                            if (parts.length >= 2) {
                                List<String> filePaths = Arrays.asList(parts);
                                // For parts [p, t, a, b], a and b are zipped into crashDirPath
                                // under a name built from p and t; with exactly two parts the file
                                // list is empty.
                                zipFileList(filePaths.subList(2, filePaths.size()), filePaths.get(0), filePaths.get(1), this.crashDirPath);
                            }
                        }
                    }
                }
            }
            // After zipping, any archive in the crash directory whose name contains key is
            // uploaded.
            File hasCrashFile = new File(this.crashDirPath);
            if (hasCrashFile.exists() && hasCrashFile.listFiles() != null) {
                if (hasCrashFile.listFiles().length >= 1) {
                    for (File crashFile : hasCrashFile.listFiles()) {
                        String name = crashFile.getName();
                        if (name.contains(key)) {
                            // processName is the text before the marker; if the marker is absent,
                            // substring throws and the catch ends the scan.
                            String processName = name.substring(0, name.indexOf(StringLookup._se_v1("").intern()));
                            // A successful upload is only logged; the file is not deleted here and
                            // remains for trimming.
                            if (uploadFileReport(crashFile, processName, StringLookup._se_v1("").intern(), key)) {
                                LogHelper.info(StringLookup._se_v1("").intern() + key);
                            }
                        }
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
    }
}
