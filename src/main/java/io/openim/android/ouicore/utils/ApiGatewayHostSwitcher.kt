/*
 * Keeps an ordered list of candidate API hosts, built by merging a remotely fetched host list with
 * the build-time host, and points AppEndpointHosts at one candidate at a time.
 * bootstrapReleaseHost rebuilds the list and applies its first entry. trySwitchFromRemoteTxt moves
 * the shared cursor to the next entry, and once it passes the end it empties the list so the
 * following call fetches again. Both public methods lock on this object so the list and the cursor
 * change together, and both only log when the debug host flag is set.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.H7f96fc5e

object ApiGatewayHostSwitcher {

    /**
     * Shared with appliedIndex: it is replaced on reload and emptied on exhaustion, and both
     * happen only under the object lock.
     */
    private var candidateHosts: List<String> = emptyList()
    /** 当前已应用到覆盖变量的候选机器号下标；-1 表示未应用 */
    private var appliedIndex: Int = -1

    /**
     * The index must be within candidateHosts, or the lookup throws. Callers pass either 0 after
     * an emptiness check or a value already checked against the size.
     */
    private fun applyCandidateAt(index: Int) {
        val host = candidateHosts[index]
        // A candidate equal to the build-time host, ignoring case, clears the override rather than
        // setting it, so that host is reached directly.
        if (host.equals(AppEndpointHosts.getBuildTimeApiHost(), ignoreCase = true)) {
            AppEndpointHosts.clearRemoteOverride()
        } else {
            AppEndpointHosts.applyRemoteOverrideHost(host)
        }
    }

    /** 拉取远程主机列表并与编译内置主机合并为候选列表，同时重置已应用游标。 */
    private fun reloadCandidateList() {
        val fromRemote = RemoteApiHostFetcher.fetchPlainTextHosts()
        val build = AppEndpointHosts.getBuildTimeApiHost()
        candidateHosts = RemoteApiHostListRules.mergeCandidates(fromRemote, build)
        val tag = H7f96fc5e._se_v1("").intern()
        // The build host is logged only when merging made the list longer than what the remote
        // fetch returned.
        if (candidateHosts.size > fromRemote.size) {
            XLog.i(tag, H7f96fc5e._se_v1("").intern() + build)
        }
        // After a new list, the cursor starts before the first entry, so the next switch lands on
        // index 0.
        appliedIndex = -1
        XLog.i(
            tag,
            H7f96fc5e._se_v1("").intern() + candidateHosts.size +
                H7f96fc5e._se_v1("").intern() + candidateHosts +
                H7f96fc5e._se_v1("").intern() + build
        )
    }

    /**
     * 联调网关（`useDebugApiHost`）：仅记录拉取到的远程列表，不合并候选、不应用远程覆盖。
     *
     * 发布包：重新生成候选列表并应用首条候选。候选首条若等于内置主机则清空远程覆盖（直连内置），
     * 否则 `applyRemoteOverrideHost`；候选为空时清空远程覆盖。
     *
     * @return 发布包是否应用了**非内置**的远程机器号；联调或候选为空时为 `false`
     */
    fun bootstrapReleaseHost(): Boolean {
        val appliedPrefix = H7f96fc5e._se_v1("").intern()
        val debugPrefix = H7f96fc5e._se_v1("").intern()
        synchronized(this) {
            if (AppEndpointHosts.useDebugApiHost) {
                val remote = RemoteApiHostFetcher.fetchPlainTextHosts()
                XLog.i(
                    H7f96fc5e._se_v1("").intern(),
                    debugPrefix + remote +
                        H7f96fc5e._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost() +
                        H7f96fc5e._se_v1("").intern() + AppEndpointHosts.getBuildTimeApiHost()
                )
                return false
            }
            reloadCandidateList()
            // An empty merged list leaves no host to apply, so any earlier override is removed.
            if (candidateHosts.isEmpty()) {
                XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                AppEndpointHosts.clearRemoteOverride()
                appliedIndex = -1
                return false
            }
            applyCandidateAt(0)
            appliedIndex = 0
            XLog.i(
                H7f96fc5e._se_v1("").intern(),
                appliedPrefix + candidateHosts.size +
                    H7f96fc5e._se_v1("").intern() + candidateHosts[0] +
                    H7f96fc5e._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost()
            )
            // Returns true when the first candidate is not the build host. For candidates [a,
            // build], a is applied and the result is true.
            return candidateHosts[0] != AppEndpointHosts.getBuildTimeApiHost()
        }
    }

    /**
     * 切换到候选列表中的**下一个**候选；候选耗尽时清空列表并返回 `false`（下次调用会重新拉取候选）。
     */
    fun trySwitchFromRemoteTxt(): Boolean {
        val switchedPrefix = H7f96fc5e._se_v1("").intern()
        val exhaustedPrefix = H7f96fc5e._se_v1("").intern()
        synchronized(this) {
            if (AppEndpointHosts.useDebugApiHost) {
                XLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                return false
            }
            // The list is empty before any bootstrap or after exhaustion, so this refetches, and
            // the reload resets the cursor to -1.
            if (candidateHosts.isEmpty()) {
                reloadCandidateList()
            }
            if (candidateHosts.isEmpty()) {
                XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                return false
            }
            // With 3 candidates and appliedIndex 1, next is 2 and gets applied. With appliedIndex
            // 2, next is 3, which is not below the size, so the list counts as exhausted.
            val next = appliedIndex + 1
            if (next >= candidateHosts.size) {
                XLog.w(
                    H7f96fc5e._se_v1("").intern(),
                    exhaustedPrefix + candidateHosts.size + H7f96fc5e._se_v1("").intern()
                )
                // Emptying the list makes the next call reload and begin again at index 0.
                candidateHosts = emptyList()
                appliedIndex = -1
                return false
            }
            applyCandidateAt(next)
            appliedIndex = next
            XLog.i(
                H7f96fc5e._se_v1("").intern(),
                switchedPrefix + (next + 1) +
                    H7f96fc5e._se_v1("").intern() + candidateHosts.size +
                    H7f96fc5e._se_v1("").intern() + candidateHosts[next] +
                    H7f96fc5e._se_v1("").intern() + AppEndpointHosts.getBuildTimeApiHost()
            )
            return true
        }
    }
}
