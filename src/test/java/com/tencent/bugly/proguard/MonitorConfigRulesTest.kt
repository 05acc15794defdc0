package com.tencent.bugly.proguard

import android.app.Application
import com.tencent.rmonitor.base.config.ConfigSource
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The monitor's config rules: copies of a config, when its remote config is fetched, the fd-leak dump switch, the
 * hash of object arrays and the cached values. The config keys are hidden strings, all `""`, so lists are read under
 * that key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitorConfigRulesTest {

    private val entries = JSONObject().put("", JSONArray(listOf("com.example.Extra")))

    /** A cloned config that reads new list entries leaves the original's lists as they were. */
    @Test
    fun clonedConfigsKeepTheirOwnLists() {
        val perf = PerfMonitorConfig()
        val perfSize = perf.whitelist.size
        perf.clone().parseWhitelist(entries)
        assertEquals(perfSize, perf.whitelist.size)

        val performance = PerformanceConfig()
        val performanceSize = performance.whiteList.size
        performance.clone().parseWhitelist(entries)
        assertEquals(performanceSize, performance.whiteList.size)

        val report = ReportConfig()
        val copy = report.clone()
        copy.parseStringList(copy.includeList, entries.getJSONArray(""))
        copy.parseStringList(copy.excludeList, entries.getJSONArray(""))
        assertEquals(0, report.includeList.size + report.excludeList.size)
    }

    /** While reporting is paused, not even a forced refresh fetches the remote config. */
    @Test
    fun remoteConfigIsNotFetchedWhileReportingIsPaused() {
        UserMetaManager.setPaused(true)
        try {
            assertFalse(ConfigFetcher().shouldRequest(null, ConfigSource.ConfigAction.FORCE_REFRESH))
        } finally {
            UserMetaManager.setPaused(false)
        }
    }

    /** The default fd-leak config (flags 1: check only; limit 9) dumps nothing. */
    @Test
    fun fdLeakDumpFollowsItsFlagNotTheLimit() {
        assertFalse(FdLeakConfigHelper.isDumpEnabled())
    }

    /** An array of objects hashes by its items instead of calling itself for ever. */
    @Test
    fun objectArraysHashByTheirItems() {
        assertEquals(HashCompareUtil.hashObject(arrayOf("a", "b")), HashCompareUtil.hashObject(arrayOf("a", "b")))
        assertNotEquals(HashCompareUtil.hashObject(arrayOf("a", "b")), HashCompareUtil.hashObject(arrayOf("b", "a")))
    }

    /** Every one of the 256 cached values can be asked for, the last one too. */
    @Test
    fun theLastCachedValueIsReturned() {
        assertSame(Value.CACHED_VALUES[255], Value.getCachedValue(255))
    }
}
