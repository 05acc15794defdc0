/*
 * Records user and session events as UserInfoBean rows in a local database table and uploads the
 * pending rows for the current process label in batches. scheduleEvent and reportEvent build beans
 * with createUserInfo. InsertTask runs on the m0 executor; it stamps the uuid, stores the bean
 * through insertBean and can start uploadAsync. uploadPending reads the rows with queryBeans,
 * prunes them with moveOverflow and moveExpired, deletes the pruned rows through saveBeans, and
 * passes the rest to uploadBeans, which builds and posts a report whose success callback re-saves
 * each bean with an upload time. Uploads are throttled by the enabled flag, the config switch, a
 * timestamp file checked against interval, and the uploadType counter.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for process changes only when the constructor registers it with ProcessMonitor;
 * otherwise onProcessChanged is never called from there.
 */
public class UserInfoUploader implements ProcessMonitor.ProcessChangeListener {
    /**
     * Caps how many ids saveBeans puts into a single delete clause; ids past the first 50 stay in
     * the table until a later pass.
     */
    public static final int MAX_BATCH_SIZE = 50;
    /**
     * Serves two limits: insertBean refuses non-launch beans once this many rows exist for the
     * process label, and moveOverflow prunes down to this count.
     */
    public static final int MAX_RECORD_COUNT = 20;
    /**
     * Exclusive upper bound for setInterval: 7 × 86400000 = 604800000 ms.
     */
    public static final long WEEK_MILLIS = 604800000L;
    /**
     * 24 h in ms, used by isWithinDay and as the step between daily uploads.
     */
    public static final long DAY_MILLIS = 86400000L;
    public static final String EMPTY_TEXT = "";
    /**
     * Written by scheduleDaily and read by DailyUploadTask to detect an early wake-up.
     */
    public long nextUploadTime;
    public Context context;
    /**
     * When false, InsertTask drops its bean and canUpload refuses every upload path.
     */
    public boolean enabled;
    /**
     * When false, shouldUpload skips both the force flag and the timestamp throttle and reports an
     * upload as due, as long as the config switch allows it.
     */
    public static boolean uploadEnabled = true;
    /**
     * Minimum gap between throttled uploads in shouldUpload: 300000 ms = 5 × 60 × 1000. The
     * constructor overwrites it when the stored value parses.
     */
    public long interval = 300000L;  // 5 minutes default
    /**
     * Counter raised by scheduleEvent for event types 1 and 3, starting from 0. After the first
     * such event it is 1, which uploadBeans sends as type 1 and as the flag passed to
     * postRequestExtras. A second such event makes it 2, and from then on requests go out as type
     * 2 unless setUploadType resets it.
     */
    public int uploadType;

    public UserInfoUploader(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;

        // One try covers both steps, so if the stored interval fails to parse, interval keeps
        // 300000 and the process-monitor registration below is skipped too.
        try {
            // Load custom interval if set
            interval = Long.parseLong(bi.b(EMPTY_TEXT, EMPTY_TEXT));

            // Check config for process monitoring
            ConfigItem2 config = ConfigDispatcher.getInstance().getConfig(EMPTY_TEXT);
            // Process monitoring starts only when the config is a UserInfoReportConfig with both
            // the main switch and the process-monitor switch on; it then uses the config's report
            // interval.
            if (config instanceof UserInfoReportConfig && ((UserInfoReportConfig) config).isEnabled()
                    && ((UserInfoReportConfig) config).isProcessMonitorEnabled()) {
                ProcessMonitor.getInstance().setEnabled(true);
                ProcessMonitor.getInstance().addListener(this);
                ProcessMonitor.getInstance().setInterval(((UserInfoReportConfig) config).getReportIntervalMs());
            }
        } catch (Throwable e) {
            LogHelper.logError(e);
        }
    }

    public static void setUploadEnabled(boolean enabled) {
        UserInfoUploader.uploadEnabled = enabled;
    }

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * Builds a fresh snapshot of the current store state and does not write it anywhere; callers
     * decide whether it is stored or uploaded directly.
     */
    public static UserInfoBean createUserInfo(Context context, int eventType) {
        UserMetaStore store = UserMetaStore.getInstance(context);
        UserInfoBean info = new UserInfoBean();

        // Basic info
        info.type = eventType;
        info.processName = store.pidText;
        info.sessionId = store.getSessionId();
        info.recordTime = System.currentTimeMillis();
        // The value -1 is the not-uploaded marker; moveExpired keeps only beans that still carry
        // it.
        info.uploadTime = -1L; // Not uploaded yet
        info.appVersion = store.versionName;
        // Only event type 1 is flagged as a launch.
        info.launchFlag = (eventType == 1) ? 1 : 0;

        info.foreground = store.isAppForeground();
        info.sessionLabel = store.sessionLabel;
        info.startTime = store.startTime;
        info.lastSaveTime = store.lastSaveTime;
        info.lastReportTime = store.lastReportTime;
        info.lastAnrTime = store.lastAnrTime;

        info.customValues = store.getCustomValues();
        info.extraValues = store.getExtraValues();

        info.memoryLevel = store.getMemoryLevel();
        info.pendingCount = store.getPendingCount();

        // The app info object is attached as a string extra only when the holder has one.
        JSONObject appInfo = AppInfoHolder.getInstance().getAppInfo();
        if (appInfo != null) {
            String appInfoValue = appInfo.toString();
            String appInfoKey = StringLookup._se_v1(EMPTY_TEXT).intern();
            info.putExtra(appInfoKey, appInfoValue);
        }

        return info;
    }

    /**
     * Removes from beans every bean whose uploadTime is not -1, so only never-uploaded beans
     * remain for sending. Of the removed beans, only those recorded before the value of bi.b() are
     * added to expiredBeans for deletion. The others are simply left out of this upload and stay
     * in the table.
     */
    public static void moveExpired(List<UserInfoBean> beans, List<UserInfoBean> expiredBeans) {
        Iterator<UserInfoBean> iterator = beans.iterator();
        while (iterator.hasNext()) {
            UserInfoBean bean = iterator.next();
            if (bean.uploadTime != -1L) {
                iterator.remove();
                long today = bi.b();
                if (bean.recordTime < today) {
                    expiredBeans.add(bean);
                }
            }
        }
    }

    /**
     * Does nothing unless there are more than 20 beans. It then sorts beans in place by ascending
     * recordTime with a pairwise exchange sort and copies the oldest surplus into overflowBeans,
     * without removing them from beans. For example, 23 beans give count 3, so the three earliest
     * records are copied.
     */
    public static void moveOverflow(List<UserInfoBean> beans, List<UserInfoBean> overflowBeans) {
        int count = beans.size() - MAX_RECORD_COUNT;
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < beans.size() - 1; i++) {
            for (int j = i + 1; j < beans.size(); j++) {
                if (beans.get(i).recordTime > beans.get(j).recordTime) {
                    UserInfoBean temp = beans.get(i);
                    beans.set(i, beans.get(j));
                    beans.set(j, temp);
                }
            }
        }

        for (int i = 0; i < count; i++) {
            overflowBeans.add(beans.get(i));
        }
    }

    /**
     * Counts beans of type 1, 3 or 4 whose recordTime lies strictly inside the last period ms. A
     * bean recorded exactly period ms ago is not counted.
     */
    public static int countRecent(List<UserInfoBean> beans, long period) {
        long now = System.currentTimeMillis();
        int recentCount = 0;

        for (UserInfoBean bean : beans) {
            if (bean.recordTime > now - period) {
                if (bean.type == 1 || bean.type == 4 || bean.type == 3) {
                    recentCount++;
                }
            }
        }
        return recentCount;
    }

    /**
     * Returns null for a null cursor, a null blob, or any exception during reading or parsing. On
     * success the row's id column overrides whatever id the parcel held.
     */
    public UserInfoBean readBean(Cursor cursor) {
        if (cursor == null) return null;

        try {
            byte[] data = cursor.getBlob(cursor.getColumnIndex(StringLookup._se_v1(EMPTY_TEXT).intern()));
            if (data == null) return null;

            long id = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1(EMPTY_TEXT).intern()));
            UserInfoBean bean = BuglyUtils.parseParcelable(data, UserInfoBean.CREATOR);
            if (bean != null) {
                bean.id = id;
            }
            return bean;
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null when the cursor is null or any exception occurs, and always closes the cursor.
     * Rows whose blob cannot be parsed are collected by id and deleted asynchronously, so each bad
     * row is removed on its first read.
     */
    public List<UserInfoBean> queryBeans(String filter) {
        Cursor cursor = null;
        String idColumn = StringLookup._se_v1(EMPTY_TEXT).intern();
        String dbVersionKey = StringLookup._se_v1(EMPTY_TEXT).intern();

        try {
            // Build where clause
            String whereClause = null;
            // The filter is wrapped into a where clause only when bi.c(filter) is false; otherwise
            // the whole table is queried.
            if (!bi.c(filter)) {
                StringBuilder whereBuilder = new StringBuilder();
                whereBuilder.append(dbVersionKey).append(filter).append(StringLookup._se_v1(EMPTY_TEXT).intern());
                whereClause = whereBuilder.toString();
            }

            // Execute query
            String table = StringLookup._se_v1(EMPTY_TEXT).intern();
            cursor = DatabaseManager.getInstance().query(table, null, whereClause, null, null, true);
            if (cursor == null) {
                return null;
            }

            // Process results
            StringBuilder invalidIds = new StringBuilder();
            List<UserInfoBean> beanList = new ArrayList<>();

            while (cursor.moveToNext()) {
                UserInfoBean bean = readBean(cursor);
                if (bean != null) {
                    beanList.add(bean);
                } else {
                    try {
                        // If even the id cannot be read, the row is only logged and is not
                        // deleted.
                        long id = cursor.getLong(cursor.getColumnIndex(idColumn));
                        invalidIds.append(StringLookup._se_v1(EMPTY_TEXT).intern());
                        invalidIds.append(idColumn);
                        invalidIds.append(StringLookup._se_v1(EMPTY_TEXT).intern());
                        invalidIds.append(id);
                    } catch (Throwable ignore) {
                        LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern());
                    }
                }
            }

            // Clean up invalid entries
            String idClause = invalidIds.toString();
            if (idClause.length() > 0) {
                // Strips the first four characters, the joining text placed before the first id,
                // so the clause does not start with it.
                String cleanupClause = idClause.substring(4);
                String tableName = StringLookup._se_v1(EMPTY_TEXT).intern();
                int deletedCount = DatabaseManager.getInstance().deleteAsync(tableName, cleanupClause, null, null, true);
                String msg = StringLookup._se_v1(EMPTY_TEXT).intern();
                Object[] args = new Object[]{StringLookup._se_v1(EMPTY_TEXT).intern(), deletedCount};
                LogHelper.warn(msg, args);
            }

            return beanList;
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Re-saves (fromUpload true) and launch events (type 1) bypass the cap. Other events are
     * dropped once 20 or more rows exist for the current process label. A null result from
     * queryBeans does not block the insert.
     */
    public final void insertBean(UserInfoBean bean, boolean fromUpload) {
        if (bean == null) return;

        // Check record limit
        if (!fromUpload && bean.type != 1) {
            List<UserInfoBean> existing = queryBeans(UserMetaStore.getInstance(context).pidText);
            if (existing != null && existing.size() >= MAX_RECORD_COUNT) {
                Object[] args = new Object[]{existing.size()};
                LogHelper.info(StringLookup._se_v1(EMPTY_TEXT).intern(), args);
                return;
            }
        }

        // Insert to database
        ContentValues values = toContentValues(bean);
        DatabaseManager dbManager = DatabaseManager.getInstance();
        String table = StringLookup._se_v1(EMPTY_TEXT).intern();
        long id = dbManager.insertAsync(table, values, null, true);

        // A negative result leaves bean.id unchanged.
        if (id >= 0L) {
            Object[] args = new Object[]{table, id};
            LogHelper.debug(StringLookup._se_v1(EMPTY_TEXT).intern(), args);
            bean.id = id;
        }
    }

    /**
     * Does nothing at all while UserMetaManager.isEnabled() is true.
     */
    public void uploadBeans(List<UserInfoBean> beans, boolean forceUpload) {
        if (UserMetaManager.isEnabled()) {
            LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern());
            return;
        }

        // When the upload is not due, each bean is stamped as uploaded now and re-saved without
        // being sent. The next uploadPending then drops it in moveExpired and later deletes it.
        if (!shouldUpload(forceUpload)) {
            long now = System.currentTimeMillis();
            for (UserInfoBean bean : beans) {
                bean.uploadTime = now;
                insertBean(bean, true);
            }
            LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern());
            return;
        }

        ProcessMonitor.getInstance().refreshIfExpired();

        // Any counter value other than 1, including 0, maps to type 2.
        int uploadType = (this.uploadType == 1) ? 1 : 2;
        wh request = PacketUtils.buildUserInfoRequest(beans, uploadType);
        // Each of the following null checks aborts the upload with only a log entry. The beans
        // keep uploadTime -1 and are retried on the next pass.
        if (request == null) {
            LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern());
            return;
        }

        byte[] requestData = PacketUtils.encodeStruct(request);
        if (requestData == null) {
            LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern());
            return;
        }

        tf payload = PacketUtils.buildReport(context, 840, true, requestData);
        if (payload == null) {
            LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern());
            return;
        }

        // Only a successful result stamps the beans and re-saves them; on failure nothing changes
        // in the table, so the rows are sent again later.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onUploadStart(int requestType) {
            }

            @Override
            public void onUploadEnd(int result, vf response, long timestamp, long totalSize,
                                    boolean isSuccess, String message, String errorCode, long requestSize) {
                if (isSuccess) {
                    LogHelper.debug(EMPTY_TEXT);
                    long uploadTime = System.currentTimeMillis();
                    for (UserInfoBean bean : beans) {
                        bean.uploadTime = uploadTime;
                        insertBean(bean, true);
                    }
                }
            }
        };

        String authKey = pg.b().c().o;
        String platformKey = StrategyBean.w;
        UserMetaStore store = UserMetaStore.getInstance(context);

        // Two transports: a JSON body posted with keys built from the server hosts and the user
        // identifier, or the encoded packet posted with the strategy's key and StrategyBean.w. The
        // last argument tells TaskManager which form it got.
        if (store.isReadyToReport()) {
            LogHelper.info(StringLookup._se_v1(EMPTY_TEXT).intern());
            JSONObject json = buildRequest(payload, request);
            byte[] jsonBytes = json.toString().getBytes();

            String signatureKey = DeviceIdUtil.getServerHost() + StringLookup._se_v1(EMPTY_TEXT).intern()
                    + store.getUserIdentifier() + StringLookup._se_v1(EMPTY_TEXT).intern();

            String signatureNewKey = DeviceIdUtil.backupServerHost + StringLookup._se_v1(EMPTY_TEXT).intern()
                    + store.getUserIdentifier() + StringLookup._se_v1(EMPTY_TEXT).intern();

            TaskManager.peekInstance().postRequestExtras(1001, jsonBytes, signatureKey,
                    signatureNewKey, callback, this.uploadType == 1, true);
        } else {
            LogHelper.info(StringLookup._se_v1(EMPTY_TEXT).intern());
            // The packet is encoded with PacketUtils.encodePacket and then transformed by bi.b
            // with mode 2 before posting.
            byte[] encodedData = bi.b(PacketUtils.encodePacket(payload), 2);

            TaskManager.peekInstance().postRequestExtras(1001, encodedData, authKey,
                    platformKey, callback, this.uploadType == 1, false);
        }
    }

    /**
     * Returns null if building the values throws, for example while marshalling the bean.
     */
    public ContentValues toContentValues(UserInfoBean bean) {
        if (bean == null) return null;

        try {
            ContentValues values = new ContentValues();
            if (bean.id > 0L) {
                values.put(StringLookup._se_v1(EMPTY_TEXT).intern(), Long.valueOf(bean.id));
            }

            values.put(StringLookup._se_v1(EMPTY_TEXT).intern(), Long.valueOf(bean.recordTime));
            values.put(StringLookup._se_v1(EMPTY_TEXT).intern(), Long.valueOf(bean.uploadTime));
            values.put(StringLookup._se_v1(EMPTY_TEXT).intern(), Integer.valueOf(bean.type));
            values.put(StringLookup._se_v1(EMPTY_TEXT).intern(), bean.processName);
            values.put(StringLookup._se_v1(EMPTY_TEXT).intern(), BuglyUtils.marshallParcelable(bean));

            return values;
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * If anything throws, the method returns whatever json holds at that point: the empty object
     * if createReport had not yet returned, otherwise the partly filled report.
     */
    public JSONObject buildRequest(tf payload, wh request) {
        UserMetaStore store = UserMetaStore.getInstance(context);
        JSONObject json = new JSONObject();

        try {
            // Build user meta
            UserMeta meta = new UserMeta();
            meta.uin = store.getSessionId();
            meta.buildNumber = store.processTag;
            meta.appKey = StringLookup._se_v1(EMPTY_TEXT).intern();
            meta.appId = store.getUserIdentifier();
            meta.appVersion = store.versionName;
            meta.sdkVersion = store.platformTag;
            meta.setModel(store.getSerial());
            meta.setUniqueID(store.getDeviceIdentity());
            meta.setAppVersionMode(UserMetaManager.getUserMeta().getAppVersionMode());

            // Build common JSON wrapper
            json = ReportJsonBuilder.createReport(context, StringLookup._se_v1(EMPTY_TEXT).intern(),
                    StringLookup._se_v1(EMPTY_TEXT).intern(), meta);
            // A fixed value of 3 is written here and does not depend on uploadType.
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), 3);

            // Add report data
            JSONObject reportData = buildReport(payload, request);
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), reportData);

            // Log request info
            String logTag = StringLookup._se_v1(EMPTY_TEXT).intern();
            Object[] logArgs = new Object[]{
                    json.opt(StringLookup._se_v1(EMPTY_TEXT).intern()),
                    reportData.opt(StringLookup._se_v1(EMPTY_TEXT).intern())
            };
            LogHelper.info(logTag, logArgs);

            return json;
        } catch (Throwable t) {
            LogHelper.logError(t);
            return json;
        }
    }

    /**
     * Fields are added in order inside one try, so an exception leaves out every field after the
     * failing one and the partial object is still returned.
     */
    public final JSONObject buildReport(tf payload, wh request) {
        JSONObject json = ReportJsonBuilder.createBase(ReportJsonBuilder.USER_INFO_TYPE);

        try {
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), uploadType == 1);
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), CrashFeedbackManager.getInstance().toJsonArray());
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), UserMetaStore.getCurrentInstance().getChannel());
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), request.r);
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), request.u.get(StringLookup._se_v1(EMPTY_TEXT).intern()));
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), payload.D);
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), UserMetaStore.getCurrentInstance().foregroundFlag);
            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), request.q);

            // The stored process id is added only while ProcessMonitor is enabled, which the
            // constructor arranges when the config allows it.
            if (ProcessMonitor.getInstance().isEnabled()) {
                json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), ProcessMonitor.getInstance().getStoredId());
            }

            json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), buildRecordsJson(request));

            JSONObject appInfo = AppInfoHolder.getInstance().getAppInfo();
            if (appInfo != null) {
                json.put(StringLookup._se_v1(EMPTY_TEXT).intern(), appInfo);
            }
        } catch (Throwable t) {
            LogHelper.logError(t);
        }

        return json;
    }

    /**
     * Each tg entry of request.t becomes one object with four of its fields. On an exception the
     * records array is not attached and an empty object is returned.
     */
    public final JSONObject buildRecordsJson(wh request) {
        JSONObject json = new JSONObject();

        try {
            JSONArray records = new JSONArray();
            for (tg record : request.t) {
                JSONObject recordJson = new JSONObject();
                recordJson.put(StringLookup._se_v1(EMPTY_TEXT).intern(), record.r);
                recordJson.put(StringLookup._se_v1(EMPTY_TEXT).intern(), record.s);
                recordJson.put(StringLookup._se_v1(EMPTY_TEXT).intern(), record.q);
                recordJson.put(StringLookup._se_v1(EMPTY_TEXT).intern(), record.t);
                records.put(recordJson);
            }
            json.put("", records);
        } catch (Throwable t) {
            LogHelper.logError(t);
        }

        return json;
    }

    /**
     * Posted on the m0 executor. When the uploader is disabled the bean is dropped and no upload
     * starts.
     */
    public class InsertTask implements Runnable {
        public UserInfoBean bean;
        public boolean reportNow;

        public InsertTask(UserInfoBean bean, boolean reportNow) {
            this.bean = bean;
            this.reportNow = reportNow;
        }

        @Override
        public void run() {
            if (!UserInfoUploader.this.enabled) {
                return;
            }

            try {
                if (bean != null) {
                    // The uuid is set right before insertion rather than when the bean is created,
                    // so the stored row uses the store's current uuid.
                    fillUserInfo(bean);
                    LogHelper.debug(StringLookup._se_v1(EMPTY_TEXT).intern());
                    insertBean(bean, false);
                }

                // The upload runs even when bean is null, which is how scheduleUpload requests an
                // upload without a new record.
                if (reportNow) {
                    uploadAsync(false);
                }
            } catch (Throwable t) {
                if (!LogHelper.warnThrowable(t)) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * The insertOnly argument becomes InsertTask.reportNow, so true starts an upload after the
     * insert. The bean is created now, so its recordTime is the scheduling time, not the time it
     * is inserted after delay.
     */
    public void scheduleEvent(int eventType, boolean insertOnly, long delay) {
        pg manager = pg.b();
        // When the strategy disables user info, only types 1 and 3 pass. If pg.b() returns null,
        // every type passes.
        if (manager != null && !manager.c().enableUserInfo && eventType != 1 && eventType != 3) {
            LogHelper.error(StringLookup._se_v1(EMPTY_TEXT).intern());
            return;
        }

        if (eventType == 1 || eventType == 3) {
            uploadType++;
        }

        UserInfoBean bean = createUserInfo(context, eventType);
        m0.c().a(new InsertTask(bean, insertOnly), delay);
    }

    /**
     * Runs an InsertTask with no bean, which only starts an upload after delay.
     */
    public void scheduleUpload(long delay) {
        m0.c().a(new InsertTask(null, true), delay);
    }

    public final void fillUserInfo(UserInfoBean bean) {
        if (bean == null) return;

        // The uuid is left unset when there is no current store.
        UserMetaStore store = UserMetaStore.getCurrentInstance();
        if (store != null) {
            bean.uuid = store.getUuid();
        }
    }

    /**
     * Uploads and then re-posts a new task with the same delay, so once started the cycle repeats
     * for the life of the executor.
     */
    public class ReuploadTask implements Runnable {
        public long delayMillis;

        public ReuploadTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            uploadAsync(false);
            scheduleReupload(delayMillis);
        }
    }

    /**
     * If m0.c() returns null the request is silently skipped; exceptions from the upload are
     * logged and swallowed.
     */
    public void uploadAsync(final boolean forceUpload) {
        m0 pool = m0.c();
        if (pool != null) {
            pool.a(new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadPending(forceUpload);
                    } catch (Throwable t) {
                        LogHelper.warnThrowable(t);
                    }
                }
            });
        }
    }

    /**
     * Synchronized so that concurrent executor runs do not read and prune the same rows at once.
     */
    public final synchronized void uploadPending(boolean forceUpload) {
        if (!canUpload()) {
            return;
        }

        boolean shouldUpload = true;
        String pidText = UserMetaStore.getInstance(context).pidText;
        ArrayList<UserInfoBean> expiredBeans = new ArrayList<>();

        List<UserInfoBean> pendingBeans = queryBeans(pidText);
        if (pendingBeans != null) {
            // moveOverflow runs first, on the full list including already uploaded beans, and then
            // moveExpired removes the uploaded ones from the send list.
            moveOverflow(pendingBeans, expiredBeans);
            moveExpired(pendingBeans, expiredBeans);

            // Only beans still pending after moveExpired are counted. More than 15 qualifying
            // events in the last 600000 ms (10 minutes) cancels sending, but the pruned rows are
            // still deleted below.
            int recentCount = countRecent(pendingBeans, 600000L);
            if (recentCount > 15) {
                Object[] args = new Object[]{recentCount};
                LogHelper.warn(StringLookup._se_v1(EMPTY_TEXT).intern(), args);
                shouldUpload = false;
            }
        } else {
            pendingBeans = new ArrayList<>();
        }

        // saveBeans deletes these rows by id, up to 50 per call.
        if (expiredBeans.size() > 0) {
            saveBeans(expiredBeans);
        }

        if (shouldUpload && pendingBeans.size() != 0) {
            Object[] args = new Object[]{pendingBeans.size()};
            LogHelper.debug(StringLookup._se_v1(EMPTY_TEXT).intern(), args);
            uploadBeans(pendingBeans, forceUpload);
        } else {
            LogHelper.debug(StringLookup._se_v1(EMPTY_TEXT).intern());
        }
    }

    /**
     * When the strategy's d() is true, an upload also needs TaskManager to report that its
     * interval for request 1001 has elapsed; otherwise only the enabled flag and the two managers
     * being present are checked.
     */
    public final boolean canUpload() {
        if (!enabled) {
            return false;
        }

        TaskManager taskManager = TaskManager.peekInstance();
        if (taskManager == null) {
            return false;
        }

        pg strategyManager = pg.b();
        if (strategyManager == null) {
            return false;
        }

        if (strategyManager.d()) {
            return taskManager.isIntervalElapsed(1001);
        }

        return true;
    }

    /**
     * Check order matters: a disabled config switch returns false even for forced uploads. Next, a
     * false uploadEnabled or forceUpload returns true. Only then is the timestamp file consulted.
     */
    public final boolean shouldUpload(boolean forceUpload) {
        // Check the config switch
        ConfigItem2 storageConfig = ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1(EMPTY_TEXT).intern());
        if (storageConfig != null && storageConfig instanceof UserInfoReportConfig && !((UserInfoReportConfig) storageConfig).isEnabled()) {
            LogHelper.debug(StringLookup._se_v1(EMPTY_TEXT).intern());
            return false;
        }

        if (!uploadEnabled) {
            return true;
        }

        if (forceUpload) {
            return true;
        }

        File timestampFile = new File(context.getFilesDir(), StringLookup._se_v1(EMPTY_TEXT).intern());
        long now = System.currentTimeMillis();

        // A missing file counts as due; the current time is written so the next call is throttled
        // against it.
        if (!timestampFile.exists()) {
            a7.a(timestampFile, String.valueOf(now), 1024L, false);
            return true;
        }

        BufferedReader reader = bi.a(timestampFile);
        if (reader == null) {
            return true;
        }

        boolean uploadDue = false;
        try {
            // A missing line makes readLine return null, and the resulting exception takes the
            // catch path, which rewrites the file and reports due.
            String line = reader.readLine().trim();
            long lastUpload = Long.valueOf(line);

            // Due when the stored time is not within a day before now, which includes a stored
            // time later than now, or when at least interval has passed. With interval 300000, a
            // stamp 200000 ms old on the same day is not due, while one 400000 ms old is due and
            // is replaced by now.
            if (!isWithinDay(now, lastUpload) || now - lastUpload >= interval) {
                a7.a(timestampFile, String.valueOf(now), 1024L, false);
                uploadDue = true;
            }
        } catch (Throwable t) {
            try {
                LogHelper.logError(t);
                a7.a(timestampFile, String.valueOf(now), 1024L, false);
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogHelper.log(LogState.WARN, e);
                }
            }
            return true;
        }

        try {
            reader.close();
        } catch (Exception e) {
            LogHelper.warnThrowable(e);
        }
        return uploadDue;
    }

    /**
     * Inclusive at both ends: a difference of exactly 86400000 ms still counts as within the day,
     * and a reference time later than currentTime never does.
     */
    public final boolean isWithinDay(long currentTime, long referenceTime) {
        return currentTime >= referenceTime && (currentTime - referenceTime) <= DAY_MILLIS;
    }

    /**
     * Accepts only 1 to 604799999 ms and persists the value through bi.c; zero, negative or
     * week-long values are ignored and not stored.
     */
    public void setInterval(long intervalMillis) {
        if (0L < intervalMillis && intervalMillis < WEEK_MILLIS) {
            interval = intervalMillis;
            bi.c(EMPTY_TEXT, String.valueOf(intervalMillis));
        }
    }

    /**
     * Despite its name it deletes rows by id. Only the first 50 beans go into the clause; any more
     * stay in the table.
     */
    public void saveBeans(List<UserInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }

        StringBuilder whereBuilder = new StringBuilder();
        for (int i = 0; i < beans.size() && i < MAX_BATCH_SIZE; i++) {
            UserInfoBean bean = beans.get(i);
            whereBuilder.append(StringLookup._se_v1(EMPTY_TEXT).intern());
            whereBuilder.append(bean.id);
        }

        String whereClause = whereBuilder.toString();
        if (whereClause.length() > 0) {
            // Removes the four-character joining text that precedes the first id.
            whereClause = whereClause.substring(4);
        }

        whereBuilder.setLength(0);

        try {
            int deleted = DatabaseManager.getInstance().deleteAsync(
                    StringLookup._se_v1(EMPTY_TEXT).intern(), whereClause, null, null, true);
            LogHelper.debug(StringLookup._se_v1(EMPTY_TEXT).intern(),
                    StringLookup._se_v1(EMPTY_TEXT).intern(), Integer.valueOf(deleted));
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Records the new process name in shared preferences on every change, and reports event type 9
     * only for the main process.
     */
    @Override
    public void onProcessChanged(String processName, boolean isMainProcess) {
        try {
            SharedPrefsUtil.putString(AppContextHolder.getContext(), StringLookup._se_v1(EMPTY_TEXT).intern(), processName);
        } catch (Throwable t) {
            LogHelper.logError(t);
        }
        if (isMainProcess) {
            reportEvent(9);
        }
    }

    /**
     * Sends a single bean straight away, with no database insert before the upload. forceUpload is
     * true, so only the config switch can hold it back. The bean is written to the table only by
     * the success callback or by the not-due path in uploadBeans.
     */
    public void reportEvent(final int eventType) {
        if (!canUpload()) {
            return;
        }

        final UserInfoBean bean = createUserInfo(context, eventType);
        fillUserInfo(bean);

        m0.c().a(new Runnable() {
            @Override
            public void run() {
                uploadBeans(Collections.singletonList(bean), true);
            }
        });
    }

    /**
     * The target is bi.b() plus one day. The task is posted 5000 ms past that target so it is not
     * run before nextUploadTime.
     */
    public void scheduleDaily() {
        nextUploadTime = bi.b() + DAY_MILLIS;
        m0.c().a(new DailyUploadTask(), nextUploadTime - System.currentTimeMillis() + 5000L);
    }

    /**
     * If the executor runs it early, it re-posts itself for the remaining time plus 5000 ms.
     * Otherwise it stores a type-3 event without uploading it at once, which also raises
     * uploadType, and then schedules the next day.
     */
    public class DailyUploadTask implements Runnable {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (now < nextUploadTime) {
                m0.c().a(new DailyUploadTask(), nextUploadTime - now + 5000L);
                return;
            }

            scheduleEvent(3, false, 0L);
            scheduleDaily();
        }
    }

    /**
     * Replaces the counter that scheduleEvent increments, which changes the type the next upload
     * sends.
     */
    public void setUploadType(int type) {
        this.uploadType = type;
    }

    /**
     * The first upload happens after interval, not immediately; ReuploadTask then repeats with the
     * same delay.
     */
    public void scheduleReupload(long interval) {
        m0.c().a(new ReuploadTask(interval), interval);
    }
}
