/*
 * Acts as the single entry point of a remote configuration client: the private constructor,
 * reached only through create, wires storage, a data manager, a request manager and an update
 * manager, loads local data, then schedules a start-up report with the success flag and elapsed
 * time. Reads of configuration go through getDataManager under a read lock, while switching user,
 * environment or server type takes the write lock, rewrites the setting and rebuilds the data
 * manager, replaying the listeners this class remembers. Network requests are handed to
 * RequestManager or to request handlers. Parameter updates are stored on RDeliverySetting.
 */
package com.tencent.rdelivery

import android.content.Context
import android.os.SystemClock
import apkmanager.stringen.v1.H7f96fc5e
import com.tencent.raft.standard.task.IRTask.Priority
import com.tencent.raft.standard.task.IRTask.Task
import com.tencent.raft.standard.task.IRTask.TaskType
import com.tencent.raft.standard.task.IRTask.WeakReferenceTask
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.DataManagerForLazyMode
import com.tencent.rdelivery.data.MultiProcessDataSynchronizer
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.BatchReqResultListener
import com.tencent.rdelivery.listener.DataChangeListener
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.listener.GetRemoteConfigResultListener
import com.tencent.rdelivery.listener.GetSDKSpecificConfigResultListener
import com.tencent.rdelivery.listener.LocalDataInitListener
import com.tencent.rdelivery.listener.MultiKeysReqResultListener
import com.tencent.rdelivery.listener.SingleDataChangeListener
import com.tencent.rdelivery.listener.SingleReqResultListener
import com.tencent.rdelivery.listener.UserEventListener
import com.tencent.rdelivery.net.BaseProto.ServerType
import com.tencent.rdelivery.net.GetConfigRequest
import com.tencent.rdelivery.net.GetSDKSpecificConfigRequest
import com.tencent.rdelivery.net.RDeliveryRequest.RequestSource
import com.tencent.rdelivery.net.RequestManager
import com.tencent.rdelivery.net.RequestMerger
import com.tencent.rdelivery.report.Reporter
import com.tencent.rdelivery.report.TargetType
import com.tencent.rdelivery.update.AbsUpdater
import com.tencent.rdelivery.update.UpdateManager
import com.tencent.rdelivery.util.BuglyHelper
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.RightlyHelper
import com.tencent.rdelivery.util.appendTag
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import org.json.JSONArray
import org.json.JSONObject

/**
 * RDelivery类是整个sdk的主业务逻辑所在地
 */
class RDelivery private constructor(
    private val context: Context,
    private val setting: RDeliverySetting,
    private val injector: DependencyInjector,
    dataInitListenerFromHost: LocalDataInitListener? = null
) {

    /**
     * Guards replacement of dataManager: getDataManager takes the read lock, while clearAllCache
     * and the switch methods hold the write lock, so a reader never picks up a manager that is
     * halfway through release and replacement.
     */
    private val lock = ReentrantReadWriteLock()

    /** 数据管理类 **/
    private lateinit var dataManager: DataManager

    /** 网络请求管理类 **/
    private lateinit var requestManager: RequestManager

    /** 多进程数据同步类 **/
    private var multiProcessDataSynchronizer: MultiProcessDataSynchronizer? = null

    /** 更新管理类 */
    private var updateManager: UpdateManager? = null

    /** 本地全量数据初始化完成后触发 **/
    private val dataInitListener = object : LocalDataInitListener {
        // Registered on every data manager built by createDataManager; it logs and forwards
        // INIT_FINISH to the update manager, and the ?. call skips the dispatch whenever
        // updateManager is still null.
        override fun onInitFinish() {
            logger?.d(
                H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern()
            )
            updateManager?.dispatchEvent(AbsUpdater.Event.INIT_FINISH)
        }
    }

    /** 数据变更监听器列表 **/
    private val dataChangeListeners = CopyOnWriteArrayList<DataChangeListener>()

    /** 数据变更监听器 **/
    private val dataChangeListener = object : DataChangeListener {
        // Internal listener added in initialize through addDataChangeListener, so it sits in
        // dataChangeListeners and is replayed onto each rebuilt manager; it forwards a change only
        // to the single listener stored for that key, and keys without an entry are ignored.
        override fun onDataChange(
            key: String,
            oldData: RDeliveryData?,
            newData: RDeliveryData?
        ) {
            // 通知业务层监听器
            singleDataChangeListeners[key]?.onDataChange(oldData, newData)
        }
    }

    /** 单个key监听器列表 **/
    private val singleDataChangeListeners =
        ConcurrentHashMap<String, SingleDataChangeListener>()

    /** 关键用户行为事件监听器列表 **/
    private val userEventListeners = CopyOnWriteArrayList<UserEventListener>()

    /**
     * Built from the injected log interface and also written to setting.logger, so the background
     * tasks below, which only receive the setting, log through the same instance.
     */
    private var logger: Logger? = Logger(injector.logInterface).also {

        it.d(
            H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
            H7f96fc5e._se_v1("").intern()
        )

        setting.logger = it
    }

    /**
     * Holds the read lock only while fetching the reference; the caller then uses that manager
     * outside the lock, so a switch that starts afterwards does not wait for the caller's work.
     */
    private fun getDataManager(): DataManager {
        lock.read {
            return dataManager
        }
    }

    /**
     * Property initializers and init blocks run in source order, so this block must stay below the
     * lock, listener and logger fields it relies on. Any Exception from initialize is caught and
     * logged, so construction itself does not throw one; instead initResult becomes false.
     */
    init {
        // 记录初始化耗时
        val startTime = SystemClock.uptimeMillis()
        // 初始化是否成功
        var initResult = true
        try {
            initialize(dataInitListenerFromHost)
        } catch (e: Exception) {
            initResult = false
            logger?.error(
                H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern(),
                e
            )
        }
        // 初始化完成后需要上报结果
        val elapseTime = SystemClock.uptimeMillis() - startTime
        // Scheduled on both success and failure; the task carries the flag and the elapsed uptime,
        // for example start 1000 ms and end 1045 ms gives a cost of 45.
        injector.taskInterface.startTask(
            TaskType.SIMPLE_TASK,
            ReportStartUpTask(
                context,
                setting,
                initResult,
                elapseTime
            )
        )

        logger?.d(
            H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
            H7f96fc5e._se_v1("").intern() + elapseTime + H7f96fc5e._se_v1("").intern() + initResult
        )
    }

    /**
     * 初始化DataManager/RequestManager等
     */
    private fun initialize(localDataInitListener: LocalDataInitListener?) {
        // Reporter is set up with the network interface before any reporting work is scheduled,
        // including the start-up report task.
        Reporter.init(context, injector.netInterface)

        // Both storages are attached to the setting before the saved pull-event records are
        // reported below, since that report is driven through the same setting.
        setting.initCommonStorage(
            injector.storageFactory.createIRStorage(H7f96fc5e._se_v1("").intern())
        )
        // The storage name is combined with setting.generateRDeliveryInstanceIdentifier(), so
        // instances with different identifiers get separate storages.
        setting.initReportRecordStorage(
            injector.storageFactory.createIRStorage(
                H7f96fc5e._se_v1("").intern() +
                        setting.generateRDeliveryInstanceIdentifier()
            )
        )

        // 上报其他未成功上报的Pull事件
        reportSavedPullEventRecords()

        // 初始化Bugly和UUID
        injector.taskInterface.startTask(
            TaskType.IO_TASK,
            InitBuglyAndUuidTask(
                context,
                setting
            )
        )

        // 初始化dataManager
        createDataManager()
        // Must follow createDataManager because getDataManager reads the lateinit field; going
        // through addDataChangeListener also stores the listener in dataChangeListeners, so
        // reinitialize re-attaches it.
        addDataChangeListener(dataChangeListener)

        // 初始化requestManager
        requestManager =
            RequestManager(
                setting,
                dataManager,
                injector.netInterface,
                injector.taskInterface,
                context
            )

        // Created before dataManager.init so that the INIT_FINISH dispatch in dataInitListener
        // finds a non-null updateManager.
        updateManager =
            UpdateManager(
                context, setting, injector.taskInterface, requestManager
            )

        // 初始化并加载本地数据
        dataManager.init(localDataInitListener)

        // Left null when multi-process sync is disabled; reinitialize never rebuilds it, so it
        // keeps the same requestManager across switches.
        if (setting.enableMultiProcessDataSync) {
            multiProcessDataSynchronizer =
                MultiProcessDataSynchronizer(
                    requestManager,
                    setting,
                    context
                )
        }
    }

    /**
     * Reads the storage id from the setting at call time, so after a switch the id reflects the
     * updated user, environment or server type.
     */
    private fun createDataManager() {
        val storageId = setting.generateDataStorageId()
        val storage = injector.storageFactory.createIRStorage(storageId)
        // The last-request-time storage uses the data storage id plus a suffix, and is null when
        // recording is disabled.
        val recordLastRequestDateStorage = if (setting.enableRecordLastRequestTime) {
            injector.storageFactory.createIRStorage(storageId + H7f96fc5e._se_v1("").intern())
        } else {
            null
        }
        // Lazy load mode selects DataManagerForLazyMode; both variants get the same storage, task
        // interface, setting and optional time storage.
        dataManager = if (setting.isLazyLoadMode) {
            DataManagerForLazyMode(
                storage, injector.taskInterface, setting, recordLastRequestDateStorage
            )
        } else {
            DataManager(
                storage, injector.taskInterface, setting, recordLastRequestDateStorage
            )
        }
        // Attaching dataInitListener here means managers built on a switch report to the same
        // listener as the first one.
        dataManager.setInitListener(dataInitListener)
    }

    /**
     * 发生环境切换后，重新初始化实例
     */
    private fun reinitialize(localDataInitListener: LocalDataInitListener?) {
        // 注意：先release旧dataManager
        dataManager.release()
        // Called only from the switch methods while they hold the write lock; the old manager has
        // already been released, and the new one is created from the just-updated setting.
        createDataManager()
        // Without this the request manager would keep writing results into the released manager.
        requestManager.setDataManager(dataManager)
        // The new manager starts with no listeners, so every listener remembered by this class,
        // including the internal dataChangeListener, is added again.
        dataChangeListeners.forEach {
            dataManager.addDataChangeListener(it)
        }
        // User event listeners are replayed the same way from userEventListeners.
        userEventListeners.forEach {
            dataManager.addUserEventListener(it)
        }
        // 注意：此处使用旧的请求回调，且不需要重建与多进程相关的类
        dataManager.init(localDataInitListener)
    }

    /**
     * 上报之前保存的Pull事件记录
     */
    private fun reportSavedPullEventRecords() {
        // Runs as a NETWORK_TASK, so the constructor does not wait for the upload of saved
        // records.
        injector.taskInterface.startTask(
            TaskType.NETWORK_TASK,
            object : Task(H7f96fc5e._se_v1("").intern(), Priority.NORMAL_PRIORITY) {
                override fun run() {
                    setting.reportSavedPullEventReportRecord(injector.netInterface)
                }
            }
        )
    }

    /**
     * 添加数据变更监听器
     *
     * @param listener
     */
    fun addDataChangeListener(listener: DataChangeListener) {
        // The list keeps the listener for replay after a switch; CopyOnWriteArrayList allows
        // duplicates, so adding the same listener twice registers it twice.
        dataChangeListeners.add(listener)
        getDataManager().addDataChangeListener(listener)
    }

    /**
     * 添加单个key的数据变更监听
     *
     * @param key 业务传入的key
     * @param listener 监听监听器
     */
    fun addDataChangeListenerByKey(key: String, listener: SingleDataChangeListener) {
        // Only one listener is kept per key, and a second call for the same key replaces the
        // first. It is never given to the data manager; dispatch goes through the internal
        // dataChangeListener, so nothing needs replaying after a switch.
        singleDataChangeListeners[key] = listener
    }

    /**
     * 添加用户行为监听器
     */
    fun addUserEventListener(listener: UserEventListener) {
        // Stored for replay in reinitialize and also attached to the current manager.
        userEventListeners.add(listener)
        getDataManager().addUserEventListener(listener)
    }

    /**
     * 清空所有缓存
     */
    fun clearAllCache() {
        logger?.d(
            H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
            H7f96fc5e._se_v1("").intern()
        )
        // Takes the write lock so clearing cannot overlap a switch or a getter fetching the
        // manager.
        lock.write {
            dataManager.clearData()
        }
    }

    /**
     * 根据任务id列表从服务器获取配置
     *
     * @param taskIds 任务id列表
     */
    fun fetchRemoteConfigByTaskIds(
        taskIds: List<Long>,
        listener: GetRemoteConfigResultListener
    ) {
        // The request is built only from taskIds, setting and listener and sent directly, without
        // going through requestManager; results reach only the listener.
        GetConfigRequest.RequestHandler.doRequest(
            GetConfigRequest.RequestHandler.createGetRequest(taskIds, setting, listener),
            injector.netInterface,
            setting
        )
    }

    /**
     * 通过appId从服务器获取SDK特定配置
     *
     * @param appId 业务标识符
     * @param listener 从服务器获取SDK特定配置的回调
     * @param context 传入的context，将用于判断是否超过间隔
     * @param requestIntervalSeconds 用户传入的请求间隔限制，默认600秒
     */
    fun fetchSDKSpecificConfig(
        appId: String?,
        listener: GetSDKSpecificConfigResultListener? = null,
        context: Context? = null,
        requestIntervalSeconds: Int = 600,
    ) {
        // The throttle check and the request both run inside a NETWORK_TASK, so the caller's
        // thread never does this work.
        injector.taskInterface.startTask(
            TaskType.NETWORK_TASK, object : Task(H7f96fc5e._se_v1("").intern(), Priority.NORMAL_PRIORITY) {
                override fun run() {
                    if (GetSDKSpecificConfigRequest.RequestHandler.isRequestThrottled(
                            context, requestIntervalSeconds, setting
                        )
                    ) {
                        // When throttled, the listener gets onFail and no request is created or
                        // sent.
                        logger?.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                        listener?.onFail(H7f96fc5e._se_v1("").intern())
                    } else {
                        // The request time is recorded before the request is created and sent, so
                        // the recorded time does not depend on the request's outcome.
                        GetSDKSpecificConfigRequest.RequestHandler.recordRequestTime(context, setting)
                        val request = GetSDKSpecificConfigRequest.RequestHandler.createRequest(
                            appId, setting, listener
                        )
                        GetSDKSpecificConfigRequest.RequestHandler.doRequest(
                            request, injector.netInterface, setting
                        )
                    }
                }
            }
        )
    }

    /**
     * 获取所有配置数据key
     */
    fun getAllKeys(): Set<String> {
        // Asks whichever manager is current at call time, so after a switch the keys come from the
        // new manager.
        return getDataManager().getAllKeys()
    }

    /**
     * 获取所有配置数据内容
     *
     * [readDiskWhenDataNotInited]为true时，数据未初始化时会读取磁盘数据
     */
    @JvmOverloads
    fun getAllRDeliveryData(readDiskWhenDataNotInited: Boolean = true):
            Map<String, RDeliveryData> {
        // Unlike the single-key getters, the disk fallback defaults to true here.
        return getDataManager().getAllDatas(readDiskWhenDataNotInited)
    }

    /**
     * 获取一个Bool类型的配置数据
     */
    @JvmOverloads
    fun getBoolByKey(
        key: String,
        defaultValue: Boolean = false,
        readDiskWhenDataNotInited: Boolean = false
    ): Boolean {
        // Each typed getter returns defaultValue both when there is no data for the key and when
        // the typed value is null.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.boolConfigValue ?: defaultValue
    }

    /**
     * 获取一个ByteArray类型的配置数据
     */
    @JvmOverloads
    fun getBytesByKey(
        key: String,
        defaultValue: ByteArray? = null,
        readDiskWhenDataNotInited: Boolean = false
    ): ByteArray? {
        // A missing key or a null byte value yields defaultValue, which itself defaults to null.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.bytesConfigValue ?: defaultValue
    }

    /**
     * 获取一个Double类型的配置数据
     */
    @JvmOverloads
    fun getDoubleByKey(
        key: String,
        defaultValue: Double = 0.0,
        readDiskWhenDataNotInited: Boolean = false
    ): Double {
        // Falls back to 0.0 unless another default is given.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.doubleConfigValue ?: defaultValue
    }

    /**
     * 获取一个Float类型的配置数据
     */
    @JvmOverloads
    fun getFloatByKey(
        key: String,
        defaultValue: Float = 0f,
        readDiskWhenDataNotInited: Boolean = false
    ): Float {
        // Falls back to 0f unless another default is given.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.floatConfigValue ?: defaultValue
    }

    /**
     * 获取命中子任务信息
     */
    fun getHitSubTaskTags(): String {
        // Reads stored tags through BuglyHelper with the setting, without the data manager.
        return BuglyHelper.getStoredTags(setting)
    }

    /**
     * 获取一个Int类型的配置数据
     */
    @JvmOverloads
    fun getIntByKey(
        key: String,
        defaultValue: Int = 0,
        readDiskWhenDataNotInited: Boolean = false
    ): Int {
        // For example getIntByKey("k", 5) returns 5 when no data exists for "k".
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.intConfigValue ?: defaultValue
    }

    /**
     * 获取一个JSONArray类型的配置数据
     */
    @JvmOverloads
    fun getJSONArrayByKey(
        key: String,
        defaultValue: JSONArray? = null,
        readDiskWhenDataNotInited: Boolean = false
    ): JSONArray? {
        // Returns null when the key is missing, the typed value is null and no default is given.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.jsonArrayConfigValue ?: defaultValue
    }

    /**
     * 获取一个JSONObject类型的配置数据
     */
    @JvmOverloads
    fun getJSONObjectByKey(
        key: String,
        defaultValue: JSONObject? = null,
        readDiskWhenDataNotInited: Boolean = false
    ): JSONObject? {
        // Same fallback as the other getters, defaulting to null.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.jsonObjectConfigValue ?: defaultValue
    }

    /**
     * 获取最后一次全量拉取的服务器时间戳
     */
    fun getLastFullRequestServerTime() = dataManager.getLastFullRequestServerTime()

    /**
     * 获取指定的key的最后一次网络请求的服务器时间戳
     */
    fun getLastRequestServerTime(key: String) = dataManager.getLastRequestServerTime(key)

    /**
     * 获取一个Long类型的配置数据
     */
    @JvmOverloads
    fun getLongByKey(
        key: String,
        defaultValue: Long = 0L,
        readDiskWhenDataNotInited: Boolean = false
    ): Long {
        // Falls back to 0L unless another default is given.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.longConfigValue ?: defaultValue
    }

    /**
     * 获取一个RDeliveryData类型的配置数据，RDeliveryData包含配置的所有信息
     *
     * [readDiskWhenDataNotInited]为true时，数据未初始化时会读取磁盘数据
     */
    @JvmOverloads
    fun getRDeliveryDataByKey(
        key: String,
        defaultValue: RDeliveryData? = null,
        readDiskWhenDataNotInited: Boolean = false
    ): RDeliveryData? {
        // Uses getData with TargetType.DATA rather than getDataByKey like the typed getters, and
        // returns the whole record or defaultValue.
        return getDataManager().getData(
            key, TargetType.DATA, readDiskWhenDataNotInited
        ) ?: defaultValue
    }

    /**
     * 以特定key，直接从磁盘中读取RDeliveryData
     */
    fun getRDeliveryDataByKeyFromDisc(key: String): RDeliveryData? {
        // Reads through the current manager's disk path and does not take a defaultValue.
        return getDataManager().getDataFromDisk(key)
    }

    /**
     * 获取事件上报采样率比例
     */
    fun getReportSampling(): Int = setting.getReportSampling()

    /**
     * 获取一个String类型的配置数据
     */
    @JvmOverloads
    fun getStringByKey(
        key: String,
        defaultValue: String? = "",
        readDiskWhenDataNotInited: Boolean = false
    ): String? {
        // The default is an empty string, but callers may pass null, so the result stays nullable.
        return getDataManager().getDataByKey(key, readFileFromDiskWhenDataNotInited = readDiskWhenDataNotInited)
            ?.stringConfigValue ?: defaultValue
    }

    /**
     * 获取一个开关值配置数据
     *
     * @param key 传入的key值
     * @param defaultValue 默认的key对应的开关值
     * @param readDiskWhenDataNotInited 数据未初始化时，是否去读磁盘查找
     */
    @JvmOverloads
    fun isOnByKey(
        key: String,
        defaultValue: Boolean,
        readDiskWhenDataNotInited: Boolean = false
    ): Boolean {
        // Queries with TargetType.SWITCH and reads switchValue; defaultValue has no default, so
        // callers must always supply one.
        return getDataManager().getData(
            key, TargetType.SWITCH, readDiskWhenDataNotInited
        )?.switchValue ?: defaultValue
    }

    /**
     * 移除事件监听器
     *
     * @param listener
     */
    fun removeDataChangeListener(listener: DataChangeListener) {
        // Removes one occurrence from the replay list and from the current manager.
        dataChangeListeners.remove(listener)
        getDataManager().removeDataChangeListener(listener)
    }

    /**
     * 移除单个key的监听器
     */
    fun removeSingleDataChangeListener(key: String) {
        // Once removed, changes to that key are no longer forwarded by the internal
        // dataChangeListener.
        singleDataChangeListeners.remove(key)
    }

    /**
     * 移除用户行为监听器
     */
    fun removeUserEventListener(listener: UserEventListener) {
        userEventListeners.remove(listener)
        // Mirrors addUserEventListener, so the listener is not replayed after a later switch.
        getDataManager().removeUserEventListener(listener)
    }

    /**
     * 请求一批业务参数数据，[sceneId]为一批数据对应的参数场景
     *
     * [listener]为结果监听器
     */
    fun requestBatchRemoteDataByScene(
        sceneId: Long,
        listener: BatchReqResultListener
    ) {
        // Delegated unchanged to the request manager.
        requestManager.requestBatchRemoteDataByScene(sceneId, listener)
    }

    /**
     * 根据当前用户设置全量拉取所有模块的数据
     *
     * @param listener 数据回调监听器
     */
    fun requestFullRemoteData(listener: FullReqResultListener? = null) {
        // Always tagged with RequestSource.FULL and no merge id.
        requestManager.requestFullRemoteData(
            RequestSource.FULL,
            listener
        )
    }

    /**
     * 合并请求的全量更新，[mergeReqId]用于更新合并请求状态
     */
    internal fun requestFullRemoteDataByMerge(
        listener: FullReqResultListener?,
        mergeReqId: Long
    ) {
        // With server refresh enabled, the mergeReqId goes along with the full request.
        if (setting.isRefreshDataFromServer) {
            requestManager.requestFullRemoteData(
                RequestSource.FULL,
                listener,
                mergeReqId
            )
        } else {
            // Otherwise the merge's sub-request count is decreased for this id before a plain full
            // request without a merge id is sent.
            RequestMerger.decreaseSubReqCount(mergeReqId, injector.netInterface, setting)
            requestManager.requestFullRemoteData(
                RequestSource.FULL,
                listener
            )
        }
    }

    /**
     * 拉取多个key对应的配置数据
     *
     * @param keys key集合
     * @param listener 监听器
     */
    fun requestMultiRemoteData(keys: List<String>, listener: MultiKeysReqResultListener) {
        // Delegated unchanged to the request manager.
        requestManager.requestMultiRemoteData(keys, listener)
    }

    /**
     * 根据key拉取远程配置数据
     *
     * [key]为指定的key
     * [listener]为监听器
     */
    fun requestSingleRemoteDataByKey(key: String, listener: SingleReqResultListener) {
        // A single key is wrapped as a one-element list for the request manager.
        requestManager.requestSingleRemoteData(listOf(key), listener)
    }

    /**
     * 更新客户端参数
     */
    fun setCustomParam(key: String, value: String?) {
        // Stored on the shared setting only; no request is sent here.
        setting.updateCustomParam(key, value)
    }

    /**
     * 更新全局全量请求结果回调监听器
     *
     * [listener]为全量请求结果回调监听器
     */
    fun setFullReqResultListener(listener: FullReqResultListener?) {
        // Replaces the listener held by the setting; null is accepted.
        setting.updateFullReqResultListener(listener)
    }

    /**
     * 切换业务逻辑环境
     *
     * [envId]环境id
     * [listener]本地配置初始化回调监听器
     */
    @JvmOverloads
    fun switchEnvironment(
        envId: String?, listener: LocalDataInitListener? = null
    ) {
        // The setting is updated before reinitialize, both inside the write lock, so the new
        // storage id uses the new environment and readers wait until the swap is done.
        lock.write {
            setting.updateLogicEnvironmentId(envId)
            reinitialize(listener)
        }
    }

    /**
     * 切换服务器类型
     *
     * [serverType]服务器类型
     * [listener]本地配置初始化回调监听器
     */
    @JvmOverloads
    fun switchServerType(
        serverType: ServerType, listener: LocalDataInitListener? = null
    ) {
        // Same order as switchEnvironment: update the setting first, then rebuild the manager
        // under the write lock.
        lock.write {
            setting.updateServerType(serverType)
            reinitialize(listener)
        }
    }

    /**
     * 切换当前用户
     *
     * [userId]为用户唯一标识
     * [listener]本地配置初始化回调监听器
     */
    @JvmOverloads
    fun switchUserId(userId: String, listener: LocalDataInitListener? = null) {
        // Same order as switchEnvironment, with the user id as the value that changes.
        lock.write {
            setting.updateUserId(userId)
            reinitialize(listener)
        }
    }

    /**
     * 配置自定义服务器url
     *
     * [url] 业务自定义服务器url
     */
    fun updateCustomServerUrl(url: String) {
        // Stored on the setting; nothing is re-created here.
        setting.updateCustomServerUrl(url)
    }

    /**
     * 更新json格式的子业务参数
     */
    fun updateSubSystemBizParams(bizParams: JSONObject?) {
        // Stored on the setting; null is passed through.
        setting.updateSubSystemBizParams(bizParams)
    }

    /**
     * Holds the context only weakly, and both report calls receive the same success flag and cost.
     */
    internal class ReportStartUpTask(
        context: Context,
        val setting: RDeliverySetting,
        private val initSuccess: Boolean,
        private val cost: Long
    ) : WeakReferenceTask<Context>(context, H7f96fc5e._se_v1("").intern(), Priority.NORMAL_PRIORITY) {

        override fun run() {
            // If the context has been collected before the task runs, nothing is reported.
            getRef()?.let {
                // 上报初始化事件
                Reporter.reportPullResult(initSuccess, cost, setting)
                Reporter.reportInit(it, initSuccess, cost)
            }
        }

        companion object {
            const val TASK_TAG = ""
        }
    }

    /**
     * 初始化UUID和Bugly
     */
    internal class InitBuglyAndUuidTask(
        context: Context,
        val setting: RDeliverySetting
    ) : WeakReferenceTask<Context>(context, H7f96fc5e._se_v1("").intern(), Priority.NORMAL_PRIORITY) {

        /**
         * Holds the context weakly; the whole body is skipped if it is gone.
         */
        override fun run() {
            getRef()?.let {
                setting.logger?.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                // runCatching catches any Throwable from Bugly or Rightly set-up and logs it, so a
                // failure there does not stop the UUID step.
                kotlin.runCatching {
                    BuglyHelper.initialize(it, setting)
                    RightlyHelper.init(setting)
                }.onFailure { t ->
                    setting.logger?.error(
                        H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                        H7f96fc5e._se_v1("").intern(),
                        t
                    )
                }
                // Runs outside runCatching, after the set-up attempt whether it succeeded or
                // failed.
                setting.initUUID(it)
            }
        }

        companion object {
            const val TASK_TAG = ""
        }
    }

    companion object {
        const val TAG = ""
        const val REQUEST_TIME_STAMP = ""
        const val NAME_SEPARATOR = ""

        /**
         * 生产环境
         */
        @Suppress("unused")
        val ENV_ID_PRODUCTION: Nothing? = null

        /**
         * 初始化[RDelivery]的实例
         *
         * [context]应用上下文
         * [setting]配置集合
         * [injector]依赖注入器，外部需要注入不同版本的日志/网络/硬盘存储/任务管理的实现
         * [dataInitListenerFromHost]初始化本地任务配置完成回调
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            context: Context,
            setting: RDeliverySetting,
            injector: DependencyInjector,
            dataInitListenerFromHost: LocalDataInitListener? = null
        ): RDelivery {
            // The constructor is private, so this is the only way to obtain an instance; each call
            // builds a new one and runs the full initialization.
            return RDelivery(context, setting, injector, dataInitListenerFromHost)
        }
    }
}
