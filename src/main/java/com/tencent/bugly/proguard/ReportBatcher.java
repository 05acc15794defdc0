/*
 * Collects Report records in a concurrent queue and turns them into ReportData batches on the
 * monitor thread. addRecord enqueues a record and, once the queue reaches config.maxCount,
 * schedules a single flush task. The flush first tops up any pending report from the queue through
 * tryFlush, then drains the queue in slices of maxCount. A slice reaching maxBatchSize is reported
 * at once, while a smaller one becomes pendingData and ends the loop, to be extended by a later
 * flush. pendingData and pendingCount are shared across these steps and are always set or reset
 * together.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Batches queued records into reports.
 * <p></p>
 * A full batch is reported right away, a partial one is kept pending in the store.
 */

public class ReportBatcher implements ConfigProvider
{
	public static final String		EMPTY_VALUE					= "";

	public static final String		EMPTY_KEY					= "";

	/** Pending report still has room **/
	public static final int			RESULT_RETRY				= 1;

	/** Pending report was sent or there was none **/
	public static final int			RESULT_DONE					= 0;

	//Data for pending report
	public ReportData				pendingData					= null;
	/**
	 * Number of records already inside pendingData; tryFlush subtracts it from maxCount to decide
	 * how many more records to poll.
	 */
	public int						pendingCount				= 0;

	//Pending task for scheduled flushing
	public Runnable					flushTask					= null;
	public final RemoteStrategyConfig config;
	public final pf store;
	/**
	 * Filled by addRecord from any thread and drained only through pollRecords.
	 */
	public final ConcurrentLinkedQueue<Report> queue;

	public ReportBatcher(RemoteStrategyConfig remoteStrategyConfig, pf reportDataOps){
		flushTask = null;
		queue = new ConcurrentLinkedQueue<>();
		config = remoteStrategyConfig;
		store = reportDataOps;
		if (Logger.verbos) {
			Logger logger = Logger.INSTANCE;
			String[] messages = new String[2];
			StringBuilder sb = new StringBuilder(StringLookup._se_v1("").intern()).append(config);
			messages[0] = StringLookup._se_v1("").intern();
			messages[1] = sb.toString();
			logger.v(messages);
		}
	}

	/**
	 * Sets flushTask directly and returns the same task; scheduleFlush treats any non-null value
	 * as a flush already queued.
	 */
	public static Runnable setFlushTask(ReportBatcher batcher, Runnable task) {
		batcher.flushTask = task;
		return task;
	}

	/**
	 * Tops up the pending report with at most maxCount minus pendingCount queued records, then
	 * decides what happens to it. For example, maxCount 10, pendingCount 7 and two queued records
	 * give pendingCount 9; with maxBatchSize 10 that is still short, so store.b receives the
	 * report and RESULT_RETRY makes flushBatches stop.
	 */
	public int tryFlush(int maxCount, int maxBatchSize) {
		ReportData pendData = pendingData;
		if (pendData == null) return RESULT_DONE;
		int sizeAfterFull = maxCount - pendingCount;
		if (sizeAfterFull >= 0) {
			ArrayList<Report> reports = new ArrayList<>();
			pollRecords(reports, sizeAfterFull);
			appendParams(pendData, reports);
			pendingCount += reports.size();
		}
		//Case: Batch full
		if (pendingCount >= maxBatchSize) {
			store.c(pendData);
			reportNow(pendData);
			pendingData = null;
			pendingCount = 0;
			return RESULT_DONE;
		}
		//Case: More room
		store.b(pendData);
		return RESULT_RETRY;
	}

	/**
	 * Returns null when there are no records, no user or no base JSON. A failure while filling the
	 * JSON is only logged, so the ReportData is still built around the partly filled object.
	 */
	public ReportData buildReportData(List<Report> reports, UserMeta userMeta) {
		if (reports == null || reports.isEmpty() || userMeta == null) {
			return null;
		}

		Context context = AppContextHolder.getContext();
		String key  = StringLookup._se_v1("").intern();
		String category = StringLookup._se_v1("").intern();

		String eventId = category;
		JSONObject object = ReportJsonFactory.createBaseJson(context, key, eventId, userMeta);
		String tag = StringLookup._se_v1("").intern();
		if (null == object) {
			Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern());
			return null;
		}
		try {
			boolean hasDetail = false;
			Iterator<Report> iterator = reports.iterator();
			while(iterator.hasNext()) {
				Report report = iterator.next();
				// One record with detail is enough to mark the whole batch.
				hasDetail |= report.hasDetail;
			}
			object.put(StringLookup._se_v1("").intern(), hasDetail ? StringLookup._se_v1("").intern() : StringLookup._se_v1("").intern());
			JSONObject configJson = ReportJsonFactory.createJson(ReportJsonFactory.ATTRIBUTES);
			ReportDispatcher.getInstance().appendOperationLog(configJson);
			ReportDispatcher.getInstance().appendCustomData(true, eventId, configJson);
			object.put(StringLookup._se_v1("").intern(), configJson);
			appendRecords(object, reports);
		} catch (Throwable e) {
			Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern() + e.getMessage());
		}
		ReportData reportData = new ReportData(userMeta.uin, 1, category, object);
		reportData.setShouldRecordLinkData(false);
		return reportData;
	}

	@Override
	public RemoteStrategyConfig getConfig() {
		return config;
	}

	//Triggers actual request sending
	public void reportNow(ReportData data) {
		Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + data.getDbId());
		ReporterMachine.INSTANCE.reportNow(data, null);
	}

	/** Adds the records to the params of the report data **/
	public void appendParams(ReportData pendData, List<Report> reports) {
		if (pendData == null) return;
		appendRecords(pendData.getParams(), reports);
	}

	@Override
	public void addRecord(Report record) {
		if (record == null) return;

		queue.offer(record);
		//Triggers flush by quota
		if (queue.size() >= config.maxCount) {
			scheduleFlush(StringLookup._se_v1("").intern());
		}
	}

	public void scheduleFlush(String reason) {
		Runnable existing = flushTask;
		String tag = StringLookup._se_v1("").intern();
		// Only one flush task is queued at a time; the task clears the field itself after flush
		// returns, which allows the next schedule.
		if (existing != null) {
			Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern());
			return;
		}
		Logger.INSTANCE.d(tag, LogFormatter.join(StringLookup._se_v1("").intern(), reason));

		flushTask = new Runnable(){
			@Override
			public void run() {
				flush();
				flushTask = null;
			}
		};
		ThreadManager.runInMonitorThread(flushTask, 0L);
	}

	//Moves up to n records to the destination list
	public void pollRecords(ArrayList<Report> dest, int n){
		// The list is cleared first, so it can be reused across batches and holds only this call's
		// records; an n of zero or less leaves it empty.
		dest.clear();
		for (int i = 0; i < n && !queue.isEmpty(); i++) {
			Report doRemove = queue.poll();
			if (doRemove == null) {
				break;
			}
			dest.add(doRemove);
		}
	}

	//Adds records to 'params' in the request format
	public void appendRecords(JSONObject dict, List<Report> reports){
		String itemKey = StringLookup._se_v1("").intern();
		String key = StringLookup._se_v1("").intern();
		if (dict == null || reports == null || reports.isEmpty()) return;
		try {
			// An existing object and array are reused, so calling this on a pending report appends
			// to its earlier records instead of replacing them.
			JSONObject itemObj = dict.optJSONObject(key);
			if (itemObj == null) {
				itemObj = new JSONObject();
				dict.put(key, itemObj);
			}
			JSONArray records = itemObj.optJSONArray(itemKey);
			if (records == null) {
				records = new JSONArray();
				itemObj.put(itemKey, records);
			}
			for (Report report : reports) {
				records.put(report.payload);
			}
		} catch (Throwable e) {
			Logger logger = Logger.INSTANCE;
			StringBuilder sb = new StringBuilder(StringLookup._se_v1("").intern());
			String tag = StringLookup._se_v1("").intern();
			logger.e(tag, sb.append(e.getMessage()).toString());
		}
	}

	/** Returns `true` if looping should stop, `false` otherwise **/
	public final boolean sendOrHold(int maxBatchSize, ArrayList<Report> records) {
		final int recordCount = records.size();
		ReportData reportData = buildReportData(records, BaseInfo.userMeta);
		// A null report also ends the loop in flushBatches.
		if (reportData == null) {
			return true;
		}
		if (recordCount >= maxBatchSize) {
			reportNow(reportData);
			return false;
		}
		// A short batch becomes the pending report, which the next tryFlush extends; returning
		// true stops polling because only one pending report is held.
		pendingData = reportData; //To be extended later
		pendingCount = recordCount;
		//Keeps it in the store as pending
		store.d(reportData);
		return true;
	}

	public void flush() {
		flushBatches(config.maxCount, config.maxBatchSize);
	}

	//May flush existing pending report first
	public void flushBatches(int maxQueueCount, int maxBatchSize) {
		// Rejects limits under which a batch of maxBatchSize could not fit in one slice of
		// maxQueueCount.
		if (maxQueueCount <= 0 || maxBatchSize < 0 || maxQueueCount < maxBatchSize) {
			return;
		} else if (queue.isEmpty()) {
			return; //No more to add
		}
		// RESULT_RETRY means the pending report still had room after taking all it asked for, so
		// the queue was already drained into it.
		final int ret = tryFlush(maxQueueCount, maxBatchSize);
		if (ret == RESULT_RETRY) {
			return;
		}

		ArrayList<Report> records = new ArrayList<Report>();
		// Computed once, so records arriving during the loop add no iterations. With 25 queued,
		// maxQueueCount 10 and maxBatchSize 10, this gives 3 iterations: two slices of 10 are sent
		// and the last 5 are held as pending.
		final int batches = queue.size() / maxQueueCount + 1;
		boolean shouldStop = false;
		for (int i = 0; !shouldStop && i < batches && !queue.isEmpty(); i++) {
			pollRecords(records, maxQueueCount); //Result: records has at most n elements

			if (records.isEmpty()) {
				//Nothing left to send
				shouldStop = true;
				break;
			}
			//Either:
			//(a) Total size >= max, send now
			//(b) Keep as pending for later
			shouldStop = sendOrHold(maxBatchSize, records);
		}
	}
}
