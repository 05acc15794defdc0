/**
 * Stand-in for RDelivery's data manager (outside code, not served), written from the tree's callers and from the
 * members DataManagerForLazyMode overrides: config items in memory, each also kept in the storage as JSON under its
 * key (the config version under the key ""); init loads them on the task runner and then tells the listeners;
 * saving a server answer applies its updates and deletions and tells the change listeners.
 */
package com.tencent.rdelivery.data

import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.listener.DataChangeListener
import com.tencent.rdelivery.listener.LocalDataInitListener
import com.tencent.rdelivery.listener.UserEventListener
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.report.TargetType
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

open class DataManager(
    val dataStorage: IRStorage,
    val taskInterface: IRTask,
    val setting: RDeliverySetting,
    private val requestTimeStorage: IRStorage? = null
) {
    protected val dataMap = ConcurrentHashMap<String, RDeliveryData>()
    var cfgVersion: String = ""
    private var dataInitListener: LocalDataInitListener? = null
    private val changeListeners = CopyOnWriteArrayList<DataChangeListener>()
    private val userEventListeners = CopyOnWriteArrayList<UserEventListener>()

    fun setInitListener(listener: LocalDataInitListener?) {
        dataInitListener = listener
    }

    fun init(listener: LocalDataInitListener?) {
        taskInterface.startTask(IRTask.TaskType.IO_TASK, object : IRTask.Task("", IRTask.Priority.NORMAL_PRIORITY) {
            override fun run() {
                preloadAllData()
                listener?.onInitFinish()
                dataInitListener?.onInitFinish()
            }
        })
    }

    fun release() {
        changeListeners.clear()
        userEventListeners.clear()
    }

    fun addDataChangeListener(listener: DataChangeListener) = changeListeners.add(listener)
    fun removeDataChangeListener(listener: DataChangeListener) = changeListeners.remove(listener)
    fun addUserEventListener(listener: UserEventListener) = userEventListeners.add(listener)
    fun removeUserEventListener(listener: UserEventListener) = userEventListeners.remove(listener)

    fun loadData(key: String): RDeliveryData? =
        dataStorage.getString(key, null)?.let { runCatching { RDeliveryData.fromJson(JSONObject(it)) }.getOrNull() }

    fun onDataAccessed(key: String, data: RDeliveryData?) {}

    fun storeDataMap(newDataMap: Map<String, RDeliveryData>) {
        dataMap.clear()
        dataMap.putAll(newDataMap)
    }

    open fun preloadAllData() {
        cfgVersion = dataStorage.getString(CFG_VERSION_KEY, "") ?: ""
        if (!setting.isLazyLoadMode) {
            dataStorage.allKeys()?.filter { it != CFG_VERSION_KEY }?.forEach { key -> loadData(key)?.let { putData(key, it) } }
        }
    }

    open fun getData(key: String, targetType: TargetType = TargetType.DATA, readDiskWhenDataNotInited: Boolean = false): RDeliveryData? =
        (dataMap[key] ?: if (readDiskWhenDataNotInited) loadData(key) else null).also { onDataAccessed(key, it) }

    fun getDataByKey(key: String, readFileFromDiskWhenDataNotInited: Boolean = false) =
        getData(key, TargetType.DATA, readFileFromDiskWhenDataNotInited)

    fun getDataFromDisk(key: String) = loadData(key)

    fun getAllKeys(): Set<String> = HashSet(dataMap.keys)

    open fun getAllDatas(readDiskWhenDataNotInited: Boolean): Map<String, RDeliveryData> = HashMap(dataMap)

    open fun peekData(key: String): RDeliveryData? = dataMap[key]

    @Synchronized
    open fun putData(key: String, newData: RDeliveryData) {
        dataMap[key] = newData
    }

    open fun putDatas(datas: List<RDeliveryData>) {
        datas.forEach {
            putData(it.key, it)
            dataStorage.putString(it.key, it.toJson().toString())
        }
    }

    open fun loadDatas(datas: List<RDeliveryData>): List<String> = datas.map { it.key }

    open fun syncDatas(remainedDatas: List<RDeliveryData>, updatedDatas: List<RDeliveryData>, deletedDatas: MutableList<RDeliveryData>) {}

    @Synchronized
    open fun replaceAllData(newDataMap: ConcurrentHashMap<String, RDeliveryData>) = storeDataMap(newDataMap)

    @Throws(JSONException::class)
    open fun filterDatas(datas: List<RDeliveryData>): List<RDeliveryData> = datas

    @Synchronized
    open fun clearData() = dataMap.clear()

    fun deleteData(key: String) {
        dataMap.remove(key)
        dataStorage.remove(key)
    }

    fun clearAll() {
        clearData()
        dataStorage.allKeys()?.forEach { dataStorage.remove(it) }
    }

    open fun getLastIndex(): Long = dataMap.size.toLong() - 1

    open fun updateLastIndex(): Double = getLastIndex().toDouble()

    fun getLocalCfg(): JSONObject = JSONObject().apply { dataMap.forEach { (key, data) -> put(key, data.debugInfo ?: "") } }

    fun isFirstKeyInvalid(key: String?, paramName: String) = key != null && key.isBlank()
    fun isSecondKeyInvalid(key: String?, paramName: String) = key != null && key.isBlank()
    fun isUserIdMismatch(userId: String?, from: String) = userId != setting.userId
    fun isLogicEnvMismatch(logicEnvironment: String?, from: String) = logicEnvironment != setting.logicEnvironment

    fun saveServerConfigs(
        context: String?, remainedDatas: List<RDeliveryData>, updatedDatas: List<RDeliveryData>,
        deletedDatas: MutableList<RDeliveryData>, userId: String?, logicEnvironment: String?, isOverwrite: Boolean
    ) {
        syncDatas(remainedDatas, updatedDatas, deletedDatas)
        if (isOverwrite) {
            val kept = (remainedDatas + updatedDatas).map { it.key }.toSet()
            dataMap.values.filter { it.key !in kept && deletedDatas.none { d -> d.key == it.key } }.forEach { deletedDatas.add(it) }
        }
        val updated = filterDatas(updatedDatas)
        val old = updated.associate { it.key to dataMap[it.key] }
        putDatas(updated)
        updated.forEach { data -> changeListeners.forEach { it.onDataChange(data.key, old[data.key], data) } }
        deletedDatas.forEach { data ->
            val before = dataMap.remove(data.key)
            dataStorage.remove(data.key)
            changeListeners.forEach { it.onDataChange(data.key, before ?: data, null) }
        }
        cfgVersion = context ?: cfgVersion
        dataStorage.putString(CFG_VERSION_KEY, cfgVersion)
    }

    fun saveRequestResult(
        request: RDeliveryRequest, remainedDatas: List<RDeliveryData>, updatedDatas: List<RDeliveryData>,
        deletedDatas: List<RDeliveryData>, serverTime: Long?
    ) {
        val time = serverTime ?: System.currentTimeMillis()
        request.serverTime = time
        if (request.pullType == com.tencent.rdelivery.net.BaseProto.PullType.ALL) requestTimeStorage?.putLong(FULL_REQUEST_KEY, time)
        (remainedDatas + updatedDatas).forEach { requestTimeStorage?.putLong(it.key, time) }
    }

    fun getLastFullRequestServerTime(): Long = requestTimeStorage?.getLong(FULL_REQUEST_KEY, 0L) ?: 0L

    fun getLastRequestServerTime(key: String): Long = requestTimeStorage?.getLong(key, 0L) ?: 0L

    companion object {
        const val CFG_VERSION_KEY = ""
        const val FULL_REQUEST_KEY = "full_request"
    }
}
