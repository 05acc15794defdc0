/*
 * Runs once a remote participant's video is ready. It binds the video to the given renderer
 * through callViewModel, shows a toast built from listIndex, then logs that index.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H7f96fc5e
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.participant.Participant
import io.openim.android.ouicalling.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.utils.showToast

/**
 * 远端视频流已就绪后绑定画布并提示。
 */
internal suspend fun showRemoteSubscribeOk(
    vm: CallingVM,
    remoteSpeakerVideoView: TextureViewRenderer,
    participant: Participant,
    listIndex: Int,
) {
    // Binding happens before the toast and logs, so they report a renderer that is already
    // attached.
    vm.callViewModel.bindRemoteViewRenderer(remoteSpeakerVideoView, participant, vm.scope)
    // listIndex is passed as the format argument of calling_remote_video_subscribe_ok_fmt.
    showToast(
        BaseApp.inst()
            .getString(
                R.string.calling_remote_video_subscribe_ok_fmt,
                listIndex,
            ),
    )
    XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + listIndex)
    CallSessionLog.w(H7f96fc5e._se_v1("").intern() + listIndex)
}
