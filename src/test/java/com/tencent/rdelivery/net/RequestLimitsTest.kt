/*
 * Checks the config client's request throttle and a local delete request. Recording a request time
 * and then asking isRequestThrottled reads the same key in common storage. A DataManager filled
 * with items is then cut down by SendLocalStorageRequestTask running a DELETE request.
 */
package com.tencent.rdelivery.net

import android.app.Application
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.dependencyimpl.HandlerTask
import com.tencent.rdelivery.dependencyimpl.MmkvStorage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The config client's SDK-config request throttle, and a local request that deletes stored items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestLimitsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A request time saved before a reboot (a larger uptime than now) does not hold requests back. */
    @Test
    fun requestTimesFromBeforeARebootDoNotThrottle() {
        // MMKV must be initialised before any MmkvStorage is created.
        MMKV.initialize(app)
        val setting = RDeliverySetting.Builder().setAppId("app").setSystemId("sys").build()
        setting.initCommonStorage(MmkvStorage("common"))
        // Just after a request is recorded, a 60 interval holds the next one back.
        GetSDKSpecificConfigRequest.RequestHandler.recordRequestTime(app, setting)
        assertTrue(GetSDKSpecificConfigRequest.RequestHandler.isRequestThrottled(app, 60, setting))

        // Overwrites the saved time with one an hour (3,600,000 ms) ahead of the current uptime,
        // as a time saved before a reboot would look.
        setting.commonStorage.putLong(
            GetSDKSpecificConfigRequest.RequestHandler.buildStorageKey(setting), SystemClock.elapsedRealtime() + 3_600_000L
        )
        // A saved time later than the current uptime is not counted as recent, so the request is
        // not throttled.
        assertFalse(GetSDKSpecificConfigRequest.RequestHandler.isRequestThrottled(app, 60, setting))
    }

    @Test
    fun aLocalDeleteRequestRemovesTheItems() {
        MMKV.initialize(app)
        val setting = RDeliverySetting.Builder().setAppId("app").setSystemId("sys").build()
        val dataManager = DataManager(MmkvStorage("delete"), HandlerTask(), setting)
        // Two items are stored so that the delete can be shown to leave the key it was not given.
        dataManager.putDatas(listOf(RDeliveryData("a"), RDeliveryData("b")))
        val request = RDeliveryRequest().apply {
            requestType = RequestType.DELETE
            keys = listOf("a")
        }
        // The result callback is ignored; the assertions check the storage directly.
        val done = object : RequestDispatcher.TaskResultListener {
            override fun onTaskResult(success: Boolean, request: RDeliveryRequest, result: String?) {}
        }
        // run() is called on this thread, so the deletion has finished before the checks below.
        SendLocalStorageRequestTask(request, dataManager, done, "delete", null).run()
        // "a" is gone from both memory and disk, and "b" remains.
        assertNull(dataManager.getData("a"))
        assertNull(dataManager.getDataFromDisk("a"))
        assertNotNull(dataManager.getData("b"))
    }
}
