/*
 * Reports an initialization outcome to RAFTMeasure. Each call first enables crash monitoring with
 * one shared config, then sends the success flag and the cost as two separate metrics.
 */
package com.tencent.rdelivery.report

import android.content.Context

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.measure.RAFTMeasure
import com.tencent.raft.measure.config.RAFTComConfig

internal object RAFTMeasureHelper {
  private const val TAG_MEASURE_ENV_A = ""
  private const val TAG_MEASURE_ENV_B = ""
  private const val TAG_MEASURE_ENV_C = ""
  private const val TAG_MEASURE_ENV_D = ""
  /**
   * Built once, when the object is first used, and shared by every report call.
   */
  private val config = RAFTComConfig(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())

  fun report(
    context: Context,
    initSuccess: Boolean,
    cost: Long
  ) {
    RAFTMeasure.enableCrashMonitor(context, config)
    RAFTMeasure.reportSuccess(
      context,
      config,
      StringLookup._se_v1("").intern(),
      initSuccess
    )
    RAFTMeasure.reportAvg(
      context,
      config,
      StringLookup._se_v1("").intern(),
      cost
    )
  }
}
