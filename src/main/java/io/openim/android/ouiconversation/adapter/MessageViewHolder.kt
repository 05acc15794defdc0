/*
 * Builds the message list's rows and holds the voice playback state that all rows share.
 * createViewHolder picks a row type from the view type. VoiceView.play starts or stops playback
 * through SPlayer and records the playing message in playingMsgID. While an id is set,
 * progressTick posts playback fractions to ProgressBus every 200 ms on the main thread once
 * startProgressUpdate starts it. resetVoicePlaybackState stops the ticking and clears the id, so
 * both halves of the state change together.
 */
package io.openim.android.ouiconversation.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.shybase.utils.ImgUtils
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.im.VoicePlayDiag
import io.openim.android.ouicore.voice.SPlayer
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.models.Message

/** The message list's holders: one message row, the voice row and the "loading history" row. */
object MessageViewHolder {
    /** Content type of the list's "loading history" row. */
    const val TYPE_LOADING = 201

    /**
     * Main-looper handler, so progress ticks run on the UI thread along with the row updates.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** clientMsgID of the voice message playing now. */
    @Volatile
    var playingMsgID: String? = null
        private set

    /**
     * Stops rescheduling itself once the player or playingMsgID is gone, which ends the loop
     * without explicit removal.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val player = SPlayer.instance()?.mediaPlayer ?: return
            val id = playingMsgID ?: return
            // Reading duration can throw, e.g. before the player is prepared; that counts as 0 and
            // the post is skipped, avoiding a divide by zero. At 3000 of 12000 ms it posts 0.25.
            val duration = runCatching { player.duration }.getOrDefault(0)
            if (duration > 0) ProgressBus.post(ProgressEvent.playEvent(id, player.currentPosition.toFloat() / duration))
            handler.postDelayed(this, 200)
        }
    }

    /**
     * Voice rows use the same item_msg layout as ordinary rows and differ only in click handling.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_LOADING -> LoadingView(inflater.inflate(R.layout.item_msg_loading, parent, false))
            MessageType.VOICE -> VoiceView(inflater.inflate(R.layout.item_msg, parent, false))
            else -> MsgViewHolder(inflater.inflate(R.layout.item_msg, parent, false))
        }
    }

    /** Reports the playing voice's progress until it stops. */
    fun startProgressUpdate() {
        // Removing first keeps a single tick chain alive however often this is called.
        handler.removeCallbacks(progressTick)
        handler.post(progressTick)
    }

    fun resetVoicePlaybackState() {
        handler.removeCallbacks(progressTick)
        playingMsgID = null
    }

    /**
     * Binds one message into the shared row views; the four views must exist in the layout or
     * construction fails.
     */
    open class MsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var messageAdapter: MessageAdapter? = null
        var message: Message? = null
            private set
        protected var recyclerView: RecyclerView? = null
        val name = itemView.findViewById<TextView>(R.id.tvName)!!
        val content = itemView.findViewById<TextView>(R.id.tvContent)!!
        val picture = itemView.findViewById<ImageView>(R.id.ivPicture)!!
        val progress = itemView.findViewById<TextView>(R.id.tvProgress)!!

        open fun bindData(message: Message, position: Int) {
            this.message = message
            name.text = message.senderNickname
            // Both the caption of call records and later listener choice depend on whether the
            // login user sent the message.
            val self = message.sendID != null && message.sendID == BaseApp.inst().loginUserId()
            val image = when (message.contentType) {
                // A remote snapshot is preferred over the local path; the picture view is hidden
                // for other types or when both are null.
                MessageType.PICTURE -> message.pictureElem?.let { it.snapshotPicture?.url ?: it.sourcePath }
                MessageType.VIDEO -> message.videoElem?.let { it.snapshotUrl ?: it.snapshotPath }
                else -> null
            }
            picture.visibility = if (image == null) View.GONE else View.VISIBLE
            if (image != null) ImgUtils.loadImg(picture, image)
            content.text = when (message.contentType) {
                MessageType.TEXT -> message.textElem?.content
                MessageType.AT_TEXT -> message.atTextElem?.text
                MessageType.FILE -> message.fileElem?.fileName
                // Missing sound info shows 0 seconds.
                MessageType.VOICE -> "${message.soundElem?.duration ?: 0}\""
                // Custom data that parses as a call record is shown as its call text; otherwise
                // the element's description is shown.
                MessageType.CUSTOM -> message.customElem?.let { CallRecordHelper.parse(it.data)?.let { p -> CallRecordHelper.displayText(p, self) } ?: it.description }
                else -> null
            }
            // The upload percentage comes from the active chat view model; with no entry the label
            // is hidden, and 42 shows as "42%".
            val percent = message.clientMsgID?.let { ChatSessionRegistry.chatVm?.uploadProgress?.get(it) }
            progress.visibility = if (percent == null) View.GONE else View.VISIBLE
            progress.text = percent?.let { "$it%" }
        }

        fun bindRecyclerView(rv: RecyclerView) {
            recyclerView = rv
        }

        /**
         * Clears the click so a recycled row no longer acts on its old message.
         */
        open fun cancelCallbacks() {
            itemView.setOnClickListener(null)
        }
    }

    /** A voice message: a tap plays it, or pauses it when it plays. */
    class VoiceView(itemView: View) : MsgViewHolder(itemView) {
        /**
         * The click captures this bind's message, and each rebind replaces it.
         */
        override fun bindData(message: Message, position: Int) {
            super.bindData(message, position)
            itemView.setOnClickListener { play(message) }
        }

        fun play(message: Message) {
            val player = SPlayer.instance() ?: return
            // Tapping the playing message stops it, reports a pause at 0 and clears the shared
            // state instead of restarting.
            if (playingMsgID == message.clientMsgID) {
                player.stop()
                ProgressBus.post(ProgressEvent.pauseEvent(message.clientMsgID, 0f))
                resetVoicePlaybackState()
                return
            }
            val sound = message.soundElem ?: return
            // An existing local file wins over the remote URL; with neither, it returns before
            // touching playingMsgID.
            val source = sound.soundPath?.takeIf { java.io.File(it).exists() } ?: sound.sourceUrl ?: return
            // Set before play so the progress ticker and listeners already see this message as
            // playing.
            playingMsgID = message.clientMsgID
            val self = message.sendID != null && message.sendID == BaseApp.inst().loginUserId()
            // Own messages get the right-side listener, others the left-side one.
            player.play(source, if (self) VoiceBindRightListener(message) else VoiceBindLeftListener(message))
        }

        companion object {
            /**
             * A null exception is classified as an IllegalStateException.
             */
            fun playFailType(e: Exception?): String =
                if (e == null) VoicePlayDiag.prepareErrorType(IllegalStateException()) else VoicePlayDiag.prepareErrorType(e)

            /**
             * Records the failure type with the message's id and sound source, path and duration
             * for diagnosis.
             */
            fun logPlayFail(message: Message, type: String, e: Exception?) {
                val sound = message.soundElem
                VoicePlayDiag.fail(type, message.clientMsgID, null, sound?.sourceUrl, sound?.soundPath, sound?.duration,
                    exClass = e?.javaClass?.name)
            }
        }
    }

    class LoadingView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val loading = itemView.findViewById<ProgressBar>(R.id.pbLoading)!!

        /**
         * INVISIBLE rather than GONE keeps the row's height stable while idle.
         */
        fun bindLoading(isLoading: Boolean) {
            loading.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        }
    }
}
