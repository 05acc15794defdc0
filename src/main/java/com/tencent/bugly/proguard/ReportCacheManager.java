/*
 * Turns report events and log-file lines into keyed database rows, each holding a preformatted
 * payload string, and uploads the payloads through HttpRequestHelper. cacheReports builds rows
 * with buildRecord, inserts them and passes them to uploadSafely, which runs uploadBatch;
 * uploadBatch deletes the rows it sent when the first element of the upload result equals 200.
 * flushCache reloads every stored row, deletes those older than the retention window and uploads
 * the rest. loadRecordFiles reads each file in a directory: well-formed lines become rows through
 * parseRecord, and other lines are uploaded at once through logUpload. The singleton's date
 * formatter and uploader are the only state the instance keeps, and rows are matched for deletion
 * by key alone.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 上报数据接口与本地缓存存储接口
 * <p>
 * 功能：
 * <li>允许上报调用者传入上报数据：来源ID、数据名、时间戳、成功状态、耗时、扩展信息、消息内容
 * <li>允许缓存上报任务到数据库：主键、时间戳、上报日志
 * <li>来源ID + 数据名的组合作为条目主键
 * <li>允许刷新缓存数据库：删除过期条目，再对其余条目发起真正的上报操作
 * <li>允许加载目录中的日志文件，并尝试解析里面的内容：<br>
 * 解析条目如果是规定格式，会被存储到数据库，其他格式会被直接上报后丢弃
 * <li>上报时支持多条同时上报
 */
public class ReportCacheManager {

    public static final String FIELD_APP_VERSION = "";
    public static final String FIELD_PROCESS_NAME = "";
    public static final String FIELD_PROCESS_ID = "";
    public static final String FIELD_UUID = "";
    public static final String FIELD_SDK_CONSTANT = "";
    public static final String FIELD_LOG_DATE = "";
    public static final String FIELD_DEVICE_ID = "";
    public static final String FIELD_MAIN_PROCESS = "";
    public static final String FIELD_EXTRA = "";

    /**
     * 允许缓存上报任务时使用
     */
    public static class ReportData {

        // 来源ID
        public String sourceId;
        // 数据名
        public String name;

        // 日志时间戳
        public long timestamp;
        // 执行结果
        public boolean success;
        // 执行耗时
        public long elapsedMillis;
        // 扩展数据
        public String extra;
        // 消息内容
        public String message;

        public ReportData() {
        }

        /**
         * Fills every field in one call. cacheReport and buildRecord later reject the object if
         * name is null or empty; the other fields may keep their defaults.
         */
        public ReportData(String sourceId, String name, long timestamp, boolean success, long elapsedMillis,
                String extra, String message) {
            this.sourceId = sourceId;
            this.name = name;
            this.timestamp = timestamp;
            this.success = success;
            this.elapsedMillis = elapsedMillis;
            this.extra = extra;
            this.message = message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        /**
         * The timestamp is formatted into the payload by buildRecord and also stored as the row's
         * cache timestamp, so it decides when flushCache treats the row as expired.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setElapsedMillis(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getName() {
            return name;
        }

        public boolean isSuccess() {
            return success;
        }

        public long getElapsedMillis() {
            return elapsedMillis;
        }

        public String getExtra() {
            return extra;
        }

        public String getMessage() {
            return message;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * 允许加载上报缓存时使用
     */
    public static class CacheRecord {

        /**
         * For reported events buildRecord sets this to sourceId, a separator and name; for file
         * lines parseRecord uses the third token. deleteRecords and deleteRecord match rows by
         * this value.
         */
        public String key;
        /**
         * Milliseconds compared by isExpired. For events it comes from ReportData; for file lines
         * it is the moment the line was parsed.
         */
        public long timestamp;
        /**
         * The complete formatted line, sent as one element of the list given to reportLogs.
         */
        public String payload;

        public String getKey() {
            return key;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getPayload() {
            return payload;
        }

        @Override
        public String toString() {
            // Used when loadRecords logs each row. The key and timestamp go into the builder, and
            // the payload plus a trailing piece are passed to StringBuilderUtils.appendAndBuild to
            // finish the text.
            return StringBuilderUtils.appendAndBuild(new StringBuilder(StringLookup._se_v1("").intern())
                    .append(this.key)
                    .append(StringLookup._se_v1("").intern()).append(timestamp)
                    .append(StringLookup._se_v1("").intern()), this.payload,
                    StringLookup._se_v1("").intern());
        }
    }

    /**
     * 保留{@value}天的数据缓存记录
     */
    public static final int RETENTION_DAYS = 7;
    /**
     * 一天毫秒数
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 一次最大同时上报数目
     */
    public static final int MAX_BATCH_SIZE = 30;

    // --------------------------------------------

    public static ReportCacheManager getInstance() {
        // Delegates to InstanceHolder, so the single instance is created only when the holder
        // class is first initialised.
        return InstanceHolder.getInstance();
    }

    /**
     * 能够基于{@link ReportData}使用的日期格式化工具（仅供上报DB条目缓存使用）
     */
    public final SimpleDateFormat dateFormat;
    /**
     * 上传缓存时使用的上传工具
     */
    public final HttpRequestHelper uploader;

    /**
     * One formatter is shared by buildRecord, parseRecord and logUpload. Locale.US keeps the
     * formatted dates independent of the device locale.
     */
    private ReportCacheManager() {
        // 上报日志详细日期（格式化）
        this.dateFormat = new SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US);
        this.uploader = new HttpRequestHelper();
    }

    // 实例单例持有者

    public static class InstanceHolder {

        /**
         * The JVM initialises this static field once, when InstanceHolder is first used, which
         * makes creating the singleton thread-safe without locking.
         */
        public static final ReportCacheManager instance = new ReportCacheManager();

        public static ReportCacheManager getInstance() {
            return instance;
        }
    }

    // --------------------------------------------

    /**
     * 提交单个上报任务缓存到数据库
     *
     * @param data 上报日志数据
     */
    public void cacheReport(ReportData data) {
        // The same check is repeated in buildRecord; doing it here as well avoids building a
        // one-element list for input that would be dropped anyway.
        if (data == null || TextUtils.isEmpty(data.getName())) {
            Logger.warn(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        Logger.debug(StringLookup._se_v1("").intern(), new Object[0]);
        // A single report takes the batch path, so it is inserted and then uploaded like any other
        // batch.
        cacheReports(Collections.singletonList(data));
    }

    /**
     * 批量提交上报任务缓存到数据库，并尝试上报
     *
     * @param list 上报日志队列
     */
    public void cacheReports(List<ReportData> list) {
        // 初步参数合法性判定
        if (list == null || list.isEmpty()) {
            Logger.warn(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        // 初步把上报数据包装成数据库条目
        Logger.debug(StringLookup._se_v1("").intern(), new Object[] { list.size() });
        List<CacheRecord> records = new ArrayList<CacheRecord>();
        for (ReportData data : list) {
            // buildRecord returns null for a missing name or a missing UserMetaStore, and such
            // entries are skipped. If every entry is skipped, the insert loop does nothing and
            // uploadBatch returns early on the empty list.
            CacheRecord record = this.buildRecord(data);
            if (record != null) {
                records.add(record);
            }
        }
        // 直接写入数据库
        this.insertRecords(records);
        // 尝试上传
        this.uploadSafely(records);
    }

    /**
     * 发起缓存刷新：删除过期条目，再重传其余条目
     */
    public void flushCache() {
        // loadRecords returns null both when the cursor is null and when the table is empty, so
        // both cases end here.
        List<CacheRecord> records = this.loadRecords();
        if (records == null || records.isEmpty()) {
            Logger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        Logger.debug(StringLookup._se_v1("").intern(), new Object[] { records.size() });
        // The iterator's remove takes expired rows out of the list, so the same list then holds
        // only live rows for uploadSafely. Example: of 5 loaded rows, 2 older than seven days are
        // deleted and the remaining 3 are uploaded.
        Iterator<CacheRecord> iterator = records.iterator();
        List<CacheRecord> outdated = new ArrayList<CacheRecord>();
        while (iterator.hasNext()) {
            CacheRecord record = iterator.next();
            if (this.isExpired(record.getTimestamp())) {
                Logger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(),
                        new Object[] { record.getPayload() });
                outdated.add(record);
                iterator.remove();
            }
        }

        // 删除过期数据
        this.deleteRecords(outdated);
        // 尝试重传所有
        this.uploadSafely(records);
    }

    /**
     * 补全附记内容后直接上报单行日志（用于格式解析失败时）
     */
    public final void logUpload(String line) {
        // Unlike parseRecord, this reads UserMetaStore fields without a null check or a try block.
        UserMetaStore userMeta = UserMetaStore.getCurrentInstance();

        long logTime = System.currentTimeMillis();
        // Uses the same leading metadata as parseRecord but leaves out the native properties. The
        // raw line follows the metadata as one field instead of being split into tokens.
        String metaLine = new StringBuilder(StringLookup._se_v1("").intern()).append(userMeta.versionName)
                .append(StringLookup._se_v1("").intern()).append(userMeta.sdkProcessName)
                .append(StringLookup._se_v1("").intern()).append(userMeta.processId)
                .append(StringLookup._se_v1("").intern()).append(userMeta.getSessionId())
                .append(StringLookup._se_v1("").intern()).append(userMeta.platformTag)
                .append(StringLookup._se_v1("").intern()).append(this.dateFormat.format(new Date(logTime)))
                .append(StringLookup._se_v1("").intern()).append(userMeta.getDeviceIdentity())
                .append(StringLookup._se_v1("").intern()).append(userMeta.mainProcessFlag ? 1 : 0)
                .append(StringLookup._se_v1("").intern()).append(line).toString();
        List<String> uploadLine = new ArrayList<>();
        uploadLine.add(metaLine);
        // Runs the upload synchronously on the calling thread. The line is never written to the
        // database, so its result is only logged and a failed upload is not retried.
        Pair uploadOutcome = this.uploader.reportLogs(uploadLine);
        Logger.debug(StringLookup._se_v1("").intern(),
                new Object[] { uploadOutcome.first, uploadOutcome.second });
    }

    /**
     * 发起上报，在主线程时转到线程池执行
     *
     * @param list
     *            需要上报的条目
     */
    public final void uploadSafely(final List<CacheRecord> list) {
        // 主线程执行异步任务
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main looper, uploadBatch is wrapped in a Runnable and handed to m0.c().a
            // instead of running in place.
            m0.c().a(new Runnable() {
                @Override
                public void run() {
                    ReportCacheManager.this.uploadBatch(list);
                }
            });
        } else {
            // On any other thread, uploadBatch runs synchronously on the caller.
            ReportCacheManager.this.uploadBatch(list);
        }
    }

    /**
     * 从目录中的文件加载日志条目，处理后删除文件
     *
     * @param path 存放路径
     */
    public void loadRecordFiles(String path) {
        Logger.info(StringLookup._se_v1("").intern(), new Object[] { path });

        // 逐个文件读取条目，尝试尽可能多的数据容错
        List<CacheRecord> fileRecords = new ArrayList<CacheRecord>();
        File dir = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read; the check
        // below then skips straight to the insert step with no rows.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Subdirectories and entries that vanished since the listing are neither read nor
                // deleted.
                if (!file.isFile() || !file.exists()) {
                    continue;
                }
                Logger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(),
                        new Object[] { file.toString() });

                // 逐行读取文件
                List<String> list = new ArrayList<>();
                try {
                    // If an IOException occurs partway through, the lines read before it stay in
                    // the list and are still parsed below.
                    InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
                    BufferedReader textReader = new BufferedReader(reader);
                    String line;
                    while ((line = textReader.readLine()) != null) {
                        list.add(line);
                    }

                    textReader.close();
                    reader.close();
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // 解析行数据
                for (String line : list) {
                    // Malformed lines are uploaded inside parseRecord and return null here. After
                    // parsing, the file is deleted whatever the read outcome, so lines are not
                    // read from it a second time.
                    CacheRecord record = this.parseRecord(line);
                    if (record != null) {
                        fileRecords.add(record);
                    }
                }

                // 删除处理过的文件
                file.delete();
                Logger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(),
                        new Object[] { file.toString() });
            }
        }

        // 把所有合法格式的行写入数据库
        if (!fileRecords.isEmpty()) {
            // Parsed rows are only stored here, not uploaded; a later flushCache or uploadBatch
            // sends them.
            this.insertRecords(fileRecords);
            Logger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * 批量尝试上报，成功后删除已上报的条目
     *
     * @param list 条目队列
     */
    public final void uploadBatch(List<CacheRecord> list) {
        // Covers the null that loadRecords can return as well as an empty list.
        if (list == null || list.isEmpty()) {
            Logger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }

        // 只取一批数据上报（控制长度）
        Logger.debug(StringLookup._se_v1("").intern(), new Object[] { list.size() });
        // Only a leading slice is sent. subList returns a view of indices 0 to MAX_BATCH_SIZE - 2,
        // so with 45 rows 29 are sent. The rest stay in the database for a later flush.
        if (list.size() > MAX_BATCH_SIZE) {
            list = list.subList(0, MAX_BATCH_SIZE - 1);
        }

        List<String> uploadList = new ArrayList<>();
        for (CacheRecord record : list) {
            uploadList.add(record.getPayload());
        }

        Pair uploadOutcome = this.uploader.reportLogs(uploadList);
        Logger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(),
                new Object[] { uploadOutcome.first, uploadOutcome.second });
        // Only the sent slice is deleted, and only when the first element of the result is 200.
        // Any other value leaves every row in place, so a later flushCache resends it.
        if (((Integer) uploadOutcome.first).intValue() == 200) {
            this.deleteRecords(list);
        }
    }

    /**
     * 从缓存DB中一次性读出所有数据条目
     */
    public final List<CacheRecord> loadRecords() {
        // 查询
        String keyColumn = StringLookup._se_v1("").intern();
        String timestampColumn = StringLookup._se_v1("").intern();
        String payloadColumn = StringLookup._se_v1("").intern();
        // Requests the key, timestamp and payload columns that insertRecords writes.
        Cursor query = DatabaseManager.getInstance().queryDetailedAsync(false, StringLookup._se_v1("").intern(),
                new String[] { keyColumn, timestampColumn, payloadColumn }, null, null, null, null,
                StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, true);
        // 结果检测
        if (query == null) {
            return null;
        }

        // An empty result gives null rather than an empty list, and the cursor is closed first
        // because the finally block below is not reached on this path.
        if (query.getCount() < 1) {
            query.close();
            return null;
        }

        List<CacheRecord> list = new ArrayList<>();
        try {
            while (query.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.setKey(query.getString(query.getColumnIndex(keyColumn)));
                record.setTimestamp(query.getLong(query.getColumnIndex(timestampColumn)));
                record.setPayload(query.getString(query.getColumnIndex(payloadColumn)));
                Logger.debug(record.toString());
                list.add(record);
            }
        } catch (Throwable ex) {
            Logger.logError(ex);
        } finally {
            // The cursor is closed on both the success path and the failure path.
            query.close();
        }

        return list;
    }

    /**
     * 批量插入数据库
     */
    public final void insertRecords(List<CacheRecord> list) {
        // 批量插入条目
        for (CacheRecord record : list) {
            Logger.debug(StringLookup._se_v1("").intern(),
                    new Object[] { record.getKey(), record.getTimestamp(), record.getPayload() });

            try {
                // Each insert has its own try block, so one failing row does not stop the rows
                // after it.
                ContentValues values = new ContentValues();
                values.put(StringLookup._se_v1("").intern(), record.getKey());
                values.put(StringLookup._se_v1("").intern(), record.getTimestamp());
                values.put(StringLookup._se_v1("").intern(), record.getPayload());
                DatabaseManager.getInstance().insertAsync(StringLookup._se_v1("").intern(), values, null, true);
            } catch (Throwable ex) {
                Logger.logThrowableWithState(LogState.ERROR, ex);
            }
        }
    }

    // --------------

    /**
     * 尝试解析被存放在文件中的数据条目，格式不符时直接上报该行
     *
     * @param line 日志行
     * @return 尝试通过解析获取到的DB数据条目实例，失败时返回null
     */
    public CacheRecord parseRecord(String line) {
        String prefix = StringLookup._se_v1("").intern();
        // String.split treats its argument as a regular expression and drops trailing empty
        // strings. A line whose last fields are empty therefore yields fewer than 13 tokens and is
        // rejected.
        String[] tokens = line.split(StringLookup._se_v1("").intern());
        String formatError = StringLookup._se_v1("").intern();
        // Any line that does not split into exactly 13 fields is not stored. It is uploaded at
        // once, with metadata added, through logUpload.
        if (tokens.length != 13) {
            Logger.error(formatError);
            this.logUpload(line);
            return null;
        }
        // Both leading fields must be exactly one character long and that character must be a
        // digit; for example "3" passes, while "12" or "x" sends the line to logUpload.
        if (tokens[0].length() != 1 || !Character.isDigit(tokens[0].charAt(0))
                || tokens[1].length() != 1 || !Character.isDigit(tokens[1].charAt(0))) {
            Logger.error(formatError);
            this.logUpload(line);
            return null;
        }

        // 补全附记内容
        UserMetaStore userMeta = UserMetaStore.getCurrentInstance();

        // The row takes the parse time, not a time from the line, so the seven-day retention
        // counts from when the file was loaded.
        long logTime = System.currentTimeMillis();
        CacheRecord record = new CacheRecord();
        try {
            // Puts the current user metadata and the native properties in front of all 13 tokens,
            // in their original order, to form the stored payload.
            String metaLine = new StringBuilder(prefix).append(userMeta.versionName)
                    .append(StringLookup._se_v1("").intern()).append(userMeta.sdkProcessName)
                    .append(StringLookup._se_v1("").intern()).append(userMeta.processId)
                    .append(StringLookup._se_v1("").intern()).append(userMeta.getSessionId())
                    .append(StringLookup._se_v1("").intern()).append(userMeta.platformTag)
                    .append(StringLookup._se_v1("").intern()).append(this.dateFormat.format(new Date(logTime)))
                    .append(StringLookup._se_v1("").intern()).append(userMeta.getDeviceIdentity())
                    .append(StringLookup._se_v1("").intern()).append(userMeta.mainProcessFlag ? 1 : 0)
                    .append(StringLookup._se_v1("").intern()).append(userMeta.getNativeProperties())
                    .append(StringLookup._se_v1("").intern()).append(tokens[0])
                    .append(StringLookup._se_v1("").intern()).append(tokens[1])
                    .append(StringLookup._se_v1("").intern()).append(tokens[2])
                    .append(StringLookup._se_v1("").intern()).append(tokens[3])
                    .append(StringLookup._se_v1("").intern()).append(tokens[4])
                    .append(StringLookup._se_v1("").intern()).append(tokens[5])
                    .append(StringLookup._se_v1("").intern()).append(tokens[6])
                    .append(StringLookup._se_v1("").intern()).append(tokens[7])
                    .append(StringLookup._se_v1("").intern()).append(tokens[8])
                    .append(StringLookup._se_v1("").intern()).append(tokens[9])
                    .append(StringLookup._se_v1("").intern()).append(tokens[10])
                    .append(StringLookup._se_v1("").intern()).append(tokens[11])
                    .append(StringLookup._se_v1("").intern()).append(tokens[12]).toString();
            Logger.debug(StringLookup._se_v1("").intern(), metaLine);
            // The third field becomes the key, so lines sharing that field share a key and are
            // deleted together.
            record.setKey(tokens[2]);
            record.setTimestamp(logTime);
            record.setPayload(metaLine);
            return record;
        } catch (Throwable ex) {
            // Any failure while building, for example from a missing UserMetaStore, falls back to
            // uploading the raw line directly.
            Logger.debug(ExceptionFormatter.format(StringLookup._se_v1("").intern(), ex));
            this.logUpload(line);
            return null;
        }
    }

    /**
     * 辅助判定条目是否已过期
     *
     * @param timestamp 判断的时间戳
     * @return 是否已超过{@link #RETENTION_DAYS}天
     */
    public final boolean isExpired(long timestamp) {
        // The cut-off is RETENTION_DAYS × ONE_DAY_MILLIS = 7 × 86,400,000 = 604,800,000 ms before
        // bi.b(). The int times long product is computed in long, so it cannot overflow.
        return timestamp < bi.b() - (RETENTION_DAYS * ONE_DAY_MILLIS);
    }

    /**
     * 把单个ReportData转化为可缓存使用的CacheRecord
     *
     * @param data 处理的上报数据，数据名为空时不处理
     * @return 失败时返回null
     */
    public final CacheRecord buildRecord(ReportData data) {
        // Returns null before reading UserMetaStore, so cacheReports drops the entry without
        // building a payload.
        if (data == null || TextUtils.isEmpty(data.getName())) {
            Logger.warn(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }

        // 上报全量日志
        UserMetaStore userMeta = UserMetaStore.getCurrentInstance();
        // Without user metadata no payload can be built, so the event is dropped rather than
        // stored incomplete.
        if (userMeta == null) {
            Logger.warn(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }

        // Field order is fixed: metadata, then the event's name, success flag, formatted timestamp
        // and elapsed time, more metadata, then extra, sourceId, a flag chosen by readyFlag and
        // the user identifier. A null extra or sourceId is appended as the text "null".
        String payload = new StringBuilder(StringLookup._se_v1("").intern()).append(userMeta.versionName)
                .append(StringLookup._se_v1("").intern()).append(userMeta.sdkProcessName)
                .append(StringLookup._se_v1("").intern()).append(userMeta.processId)
                .append(StringLookup._se_v1("").intern()).append(userMeta.getSessionId())
                .append(StringLookup._se_v1("").intern()).append(userMeta.platformTag)
                .append(StringLookup._se_v1("").intern()).append(data.getName())
                .append(StringLookup._se_v1("").intern()).append(data.isSuccess() ? 1 : 0)
                .append(StringLookup._se_v1("").intern())
                .append(this.dateFormat.format(new Date(data.getTimestamp())))
                .append(StringLookup._se_v1("").intern()).append(data.getElapsedMillis())
                .append(StringLookup._se_v1("").intern()).append(userMeta.getDeviceIdentity())
                .append(StringLookup._se_v1("").intern()).append(userMeta.mainProcessFlag ? 1 : 0)
                .append(StringLookup._se_v1("").intern()).append(data.getExtra())
                .append(StringLookup._se_v1("").intern()).append(data.getSourceId())
                .append(StringLookup._se_v1("").intern())
                .append(userMeta.readyFlag ? StringLookup._se_v1("").intern() : StringLookup._se_v1("").intern())
                .append(StringLookup._se_v1("").intern()).append(userMeta.getUserIdentifier()).toString();
        // The message is added only when it is non-empty, so events without a message have one
        // field fewer.
        if (!TextUtils.isEmpty(data.message)) {
            payload += StringLookup._se_v1("").intern() + data.message;
        }
        Logger.debug(StringLookup._se_v1("").intern(), new Object[] { data.getSourceId(), data.getName(),
                data.getTimestamp(), data.isSuccess(), data.getElapsedMillis(), data.getExtra(),
                data.getMessage() });

        // 处理来源ID + 数据名组成主键
        String key = data.getSourceId() + StringLookup._se_v1("").intern() + data.getName();
        // The key joins sourceId and name with a separator, so two events with the same source and
        // name get the same key. A null sourceId becomes the text "null".
        CacheRecord record = new CacheRecord();
        record.setKey(key);
        // Stores the event's own time, so an event reported long after it happened can expire on
        // the next flush.
        record.setTimestamp(data.getTimestamp());
        record.setPayload(payload);
        return record;
    }

    /**
     * 从已存在的DB条目中批量移除传入的数据
     *
     * @param records 传入需要移除的数据的列表
     */
    public final void deleteRecords(List<CacheRecord> records) {
        // 参数检测
        String selectionPrefix = StringLookup._se_v1("").intern();
        // The selection prefix is read before this check but is used only after it passes.
        if (records == null || records.isEmpty()) {
            Logger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        Logger.debug(StringLookup._se_v1("").intern(), new Object[] { records.size() });

        // 把所有条目的主键拼成一个删除条件
        try {
            String separator = StringLookup._se_v1("").intern();
            String[] arguments = new String[records.size()];
            StringBuilder placeholders = new StringBuilder();
            // Builds one '?' placeholder per record, with the separator between them, plus a
            // matching argument array. For 3 records the middle of the selection is three '?'
            // marks, and the arguments are the three keys in list order.
            for (int i = 0; i < arguments.length; i++) {
                if (i > 0) {
                    placeholders.append(separator);
                }
                placeholders.append('?');
                // Concatenating with "" turns a null key into the text "null", so the argument
                // array holds no nulls.
                arguments[i] = "" + records.get(i).key;
            }
            String selection = selectionPrefix + placeholders
                    + StringLookup._se_v1("").intern();
            Logger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[] { selection });
            // All keys go into a single delete call; any exception is logged and no row is removed
            // by this method.
            DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(), selection, arguments, null,
                    true);
        } catch (Throwable ex) {
            Logger.logThrowableWithState(LogState.ERROR, ex);
        }
    }

    /**
     * 删除**数据库**中的条目
     *
     * @param key 删除的主键
     */
    public final void deleteRecord(String key) {
        Logger.debug(StringLookup._se_v1("").intern(), new Object[] { key });
        try {
            // Deletes by one key using the same null-to-"null" conversion as deleteRecords; any
            // failure is logged, not thrown.
            String[] arguments = { "" + key };
            DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(), arguments, null, true);
        } catch (Throwable ex) {
            Logger.logThrowableWithState(LogState.ERROR, ex);
        }
    }

    /** 格式化：用分隔符连接所有条目的主键，每个主键前后加上包围字符 **/

    public final String unite(String separator, Iterable<CacheRecord> children) {
        Iterator<CacheRecord> iterator = children.iterator();
        // An empty iterable returns an empty string, and no quote character is read.
        if (!iterator.hasNext()) {
            return "";
        }

        String quote = StringLookup._se_v1("").intern();
        // Each key is wrapped in the quote string, and the separator appears only between wrapped
        // keys. For keys a and b the result is quote, a, quote, separator, quote, b, quote.
        StringBuilder builder = new StringBuilder(quote);
        builder.append(iterator.next().key);
        builder.append(quote);
        while (iterator.hasNext()) {
            builder.append(separator);
            builder.append(quote);
            builder.append(iterator.next().key);
            builder.append(quote);
        }

        return builder.toString();
    }

}
