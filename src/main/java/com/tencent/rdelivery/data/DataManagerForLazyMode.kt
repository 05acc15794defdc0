/*
 * Fills an in-memory data map on demand: a key's record is read from storage only the first time
 * it is asked for, and loadedKeys records which keys have been read. Overrides that touch keys
 * (lookups, batch puts, filtering, sync, peek, preload) first call getDataLazily for those keys
 * and then hand off to the parent, so parent logic finds memory already filled for them. putData,
 * replaceAllData and clearData keep loadedKeys in step with dataMap under the instance lock.
 */
package com.tencent.rdelivery.data

import android.text.TextUtils

import apkmanager.stringen.v1.H7f96fc5e

import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.report.TargetType
import com.tencent.rdelivery.util.appendTag

import org.json.JSONException

import java.util.concurrent.ConcurrentHashMap

class DataManagerForLazyMode(
    dataStorage: IRStorage,
    taskInterface: IRTask,
    setting: RDeliverySetting,
    requestTimeStorage: IRStorage? = null
) : DataManager(dataStorage, taskInterface, setting, requestTimeStorage) {

    /**
     * One less than the storage key count at the last updateLastIndex call, so 5 stored keys give
     * 4 and an empty or missing key set also gives -1.
     */
    private var lastIndex: Int = -1 // 默认为-1，未更新过的情况
    /**
     * Keys whose storage read has been written into dataMap; guarded by the instance lock. A key
     * whose load returned null is not added, so it is read from storage again on the next request.
     */
    private val loadedKeys = mutableSetOf<String>()

    /**
     * 按需加载某个key的数据：已加载过则直接读内存，否则从存储读取后写入内存
     *
     * 【并发控制】：通过 synchronized 锁确保在多线程环境下安全地读写共享变量。
     */
    private fun getDataLazily(key: String): RDeliveryData? {
        synchronized(this) {
            if (loadedKeys.contains(key)) {
                return dataMap[key]
            }
        }

        // 在锁外读取存储，写回前重新检查，避免覆盖其他线程已加载的数据
        val data = loadData(key)
        synchronized(this) {
            // If another thread loaded the key in the meantime, its value is kept and this read is
            // discarded; the return below gives whatever memory now holds.
            if (!loadedKeys.contains(key) && data != null) {
                putData(key, data)
            }
            return dataMap[key]
        }
    }

    /**
     * 根据key获取单个数据
     */
    override fun getData(key: String, targetType: TargetType, readDiskWhenDataNotInited: Boolean): RDeliveryData? {
        // The lazily loaded value passes through getOrElseUpdateFixedAfterHitData, and that call's
        // result is what onDataAccessed sees and what is returned; targetType and
        // readDiskWhenDataNotInited are not used here.
        return setting.getOrElseUpdateFixedAfterHitData(key, getDataLazily(key)).also { data ->
            onDataAccessed(key, data)
        }
    }


    /**
     * 先按需加载涉及的key，再交给父类处理
     */
    override fun loadDatas(datas: List<RDeliveryData>): List<String> {
        datas.forEach { data ->
            getDataLazily(data.key)
        }
        return super.loadDatas(datas)
    }

    /**
     * 获取全部数据
     */
    override fun getAllDatas(readDiskWhenDataNotInited: Boolean): Map<String, RDeliveryData> {
        val resultDataMap = mutableMapOf<String, RDeliveryData>()

        // Every storage key except the one equal to the helper's returned string is loaded, so the
        // result covers storage plus anything already only in memory.
        val dataKeys = dataStorage.allKeys()
            ?.filter { it != H7f96fc5e._se_v1("").intern() }

        dataKeys?.forEach { key ->
            getDataLazily(key)
        }

        // Returned as a separate map, so callers adding or removing entries do not change dataMap.
        resultDataMap.putAll(dataMap)
        return resultDataMap
    }

    /**
     * 同步服务端结果
     * @remainedDatas 保留的数据
     * @updatedDatas 更新的数据
     * @deletedDatas 删除的数据，tab场景下会补充本地存储中多余的数据
     */
    override fun syncDatas(
        remainedDatas: List<RDeliveryData>,
        updatedDatas: List<RDeliveryData>,
        deletedDatas: MutableList<RDeliveryData>
    ) {
        // Non-tab instances do nothing here and leave deletedDatas as given.
        if (setting.isTabFixedSceneInstance) {
            // tab场景：本地存储中既不在remained也不在updated里的key视为需要删除
            setting.logger?.debug(
                H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                "${H7f96fc5e._se_v1("").intern()}$deletedDatas",
                setting.enableDetailLog
            )

            // remained + updated
            val validKeys = mutableListOf<String>().apply {
                remainedDatas.forEach { add(it.key) }
                updatedDatas.forEach { add(it.key) }
            }
            val dataKeys = dataStorage.allKeys()
                ?.filter { it != H7f96fc5e._se_v1("").intern() }
            // Example: storage holds a, b, c, remained has a and updated has b, so c is loaded and
            // appended; keys whose load gives null are skipped.
            dataKeys?.forEach { key ->
                if (!validKeys.contains(key)) {
                    // 需要删除的key可能尚未加载到内存，先加载一遍再加入删除列表
                    getDataLazily(key)?.let { deletedDatas.add(it) }
                }
            }
            setting.logger?.debug(
                H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                "${H7f96fc5e._se_v1("").intern()}$deletedDatas",
                setting.enableDetailLog
            )
        }
    }

    /**
     * 存储该key数据，字段参考[RDeliveryData]
     */
    @Synchronized
    override fun putData(key: String, newData: RDeliveryData) {
        dataMap[key] = newData
        if (!loadedKeys.contains(key)) {
            loadedKeys.add(key)
        }
    }

    /**
     * 批量存储数据
     */
    override fun putDatas(datas: List<RDeliveryData>) {
        datas.forEach { data ->
            getDataLazily(data.key)
        }
        super.putDatas(datas)
    }

    @Synchronized
    override fun replaceAllData(newDataMap: ConcurrentHashMap<String, RDeliveryData>) {
        // The whole sequence holds the lock, so getDataLazily cannot interleave; afterwards every
        // key in dataMap counts as loaded and is never read from storage.
        loadedKeys.clear()
        storeDataMap(newDataMap)
        loadedKeys.addAll(dataMap.keys.toSet())
    }

    /**
     * 服务端数据过滤
     * @param datas 服务端原始数据
     * @return 父类过滤后的数据
     */
    @Throws(JSONException::class)
    override fun filterDatas(datas: List<RDeliveryData>): List<RDeliveryData> {
        // This filter only limits which keys are preloaded; the parent still receives the full
        // unfiltered list.
        val validList = if (setting.isTabFixedSceneInstance) {
            // 只保留有效命中的数据
            datas.filter { !TextUtils.isEmpty(it.hitSubTaskID) }
        } else {
            datas
        }
        validList.map { it.key }.forEach { key ->
            getDataLazily(key)
        }
        return super.filterDatas(datas)
    }

    /**
     * 清空所有内存数据
     */
    @Synchronized
    override fun clearData() {
        // After clearing, the next request for any key reads storage again.
        dataMap.clear()
        loadedKeys.clear()
    }

    override fun peekData(key: String): RDeliveryData? {
        getDataLazily(key)
        return super.peekData(key)
    }

    override fun getLastIndex(): Long {
        return lastIndex.toLong()
    }

    override fun updateLastIndex(): Double {
        lastIndex = (dataStorage.allKeys()?.size ?: 0) - 1
        setting.logger?.debug(
            H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
            "${H7f96fc5e._se_v1("").intern()}$lastIndex",
            setting.enableDetailLog
        )
        return -1.0
    }

    /**
     * Every storage key except the filtered one is loaded before the parent's preload runs.
     */
    override fun preloadAllData() {
        // preload需要把所有的key全部加载一遍
        dataStorage.allKeys()
            ?.filter { it != H7f96fc5e._se_v1("").intern() }
            ?.forEach { key ->
            getDataLazily(key)
        }
        super.preloadAllData()
    }

    companion object {
        const val EMPTY = ""

    }
}
