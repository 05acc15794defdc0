/*
 * Extends the emoji edit text with @mention support for chat input. When '@' or '＠' is typed, a
 * member picker is posted. A picked member goes through insertMention, which replaces the typed
 * sign with styled text covered by a MentionSpan and records the member in both mentions and
 * spanMap. The view's own inserts and deletes set innerChange, so the two text watchers and the
 * caret snapping skip them. setChatVM must be called first, because without a ChatVM the picker
 * returns early. Paste is offered to the chat view model first, and every text change re-renders
 * emoji as images.
 */
package io.openim.android.ouiconversation.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.dialog.SelectMemberDialogFragment
import com.telrotro.shybase.model.MemberInfo
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.replaceWithImages
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.toast

class TailInputEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : EmojiEditText(context, attrs) {

    /**
     * Set only through setChatVM. While it is null, the mention permission check allows
     * everything, but the picker never opens.
     */
    private var chatVM: ChatVM? = null

    /** Inserted @mentions (ordered) */
    private val mentions = mutableListOf<MemberInfo>()
    /**
     * Written by the first watcher's beforeTextChanged and read in its afterTextChanged to find
     * the range that was just inserted.
     */
    private var insertStart = 0
    private var insertLen = 0
    /**
     * Set to true around the view's own inserts, deletes and caret moves. Without it, removing an
     * '@' or inserting a mention would re-trigger the picker or the backspace handling.
     */
    private var innerChange = false              // guard to avoid loops

    /**
     * Posted rather than run directly, so the dialog opens after the current text change finishes.
     * It is skipped if a programmatic edit is in progress or the view has left the window.
     */
    private val showAtDialogRunnable = Runnable {
        if (innerChange || !isAttachedToWindow) return@Runnable
        showSelectMemberDialog()
    }

    /** Getter for composed mention list (copy) */
    val mentionList: List<MemberInfo> get() = mentions.toList()

    init {
        initEmojiLeakGuards()
        initMention()
    }

    private fun initEmojiLeakGuards() {
        // Autofill importance only exists from API 26 onward. On older devices nothing is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    /**
     * Maps each live MentionSpan to its member, so that a member can be dropped from mentions once
     * its span disappears from the text.
     */
    private val spanMap = mutableMapOf<MentionSpan, MemberInfo>()

    private fun initMention() {
        // Record the position and length of newly added characters before input
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Only user edits are recorded. The values are stale after a programmatic edit,
                // but afterTextChanged returns early in that case too.
                if (innerChange) return
                insertStart = start
                insertLen = after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (innerChange) return

                // fast checks
                if (insertLen <= 0 || s == null) return
                val start = insertStart
                // The clamp keeps the scan inside the text. For example, typing '@' at index 5
                // gives start 5, insertLen 1 and end 6, so only index 5 is checked.
                val end = (start + insertLen).coerceAtMost(s.length)
                if (end <= start) return

                // scan inserted range for newly input @ symbols
                var i = start
                while (i < end) {
                    val ch = s[i]
                    // Both the ASCII and the full-width at-sign open the picker. A sign already
                    // covered by a mention span is ignored.
                    if (ch == '@' || ch == '＠') {
                        // check if there is already a MentionSpan covering i
                        val spans = s.getSpans(i, i + 1, MentionSpan::class.java)
                        if (spans.isEmpty()) {
                            // Only when the current user may mention in this group
                            if (!isGroupMentionEnabledForCurrentUser()) {
                                // If mentioning is not allowed, the scan stops at the first bare
                                // sign without opening anything.
                                return
                            }
                            // trigger selection UI following this index
                            removeCallbacks(showAtDialogRunnable)
                            // Only the first bare sign in a pasted or typed range opens the
                            // picker. Any earlier pending post is cancelled, so at most one is
                            // queued.
                            post(showAtDialogRunnable)
                            return
                        }
                    }
                    i++
                }
            }
        })

    /**
         * When a single character inside a mention span is deleted, delete the character before it as well.
         */
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                )
                {}

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                if (innerChange) return
                // before == 1 means exactly one character was removed, as with a single backspace.
                if (before == 1) {
                    val editable = text ?: return
                    val cursor = start
                    val spans = editable.getSpans(cursor, cursor, MentionSpan::class.java)
                    if (spans.isNotEmpty()) {
                        val span = spans[0]
                        val s0 = editable.getSpanStart(span)
                        val e0 = editable.getSpanEnd(span)
                        // The check only passes when the cursor lies inside a span or at its end.
                        // For a span at 3..9, a backspace at index 8 leaves the cursor at 8, so
                        // index 7 is also deleted. Each backspace therefore removes two characters
                        // from a mention.
                        if (cursor > s0 && cursor <= e0) {
                            innerChange = true
                            // Delete the previous char as well
                            editable.delete(cursor - 1, cursor)
                            innerChange = false
                        }
                    }
                }
            }

            // This runs even during programmatic edits. It cleans up after any change that removes
            // a span, including clearAll.
            override fun afterTextChanged(s: Editable?) {
                // A mention whose text is gone leaves the mention list
                spanMap.keys.filter { s?.getSpanStart(it) == -1 }.forEach { span -> spanMap.remove(span)?.let { mentions.remove(it) } }
            }
        })
    }


    private fun isGroupMentionEnabledForCurrentUser(): Boolean {
        // With no view model, the check allows mentioning.
        val vm = chatVM ?: return true
        // A single chat never allows mentions. A blank group ID allows them.
        if (vm.isSingleChat) return false
        val gid = vm.groupID
        if (gid.isNullOrBlank()) return true
        val allow = context.resources.getBoolean(R.bool.config_group_mention_for_normal_member)
        // Normal members may mention only when the config flag is set. Otherwise only an admin or
        // the creator may.
        return if (allow) true else vm.isAdminOrCreator()
    }

    private fun showSelectMemberDialog() {
        val viewModel = chatVM ?: return
        val act = context as? FragmentActivity ?: return
        val groupID = viewModel.groupID
        if (groupID.isNullOrBlank()) return
        val tag = H7f96fc5e._se_v1("").intern()
        // If a fragment with this tag already exists, no second picker is stacked on top of it.
        if (act.supportFragmentManager.findFragmentByTag(tag) != null) return
        if (!isGroupMentionEnabledForCurrentUser()) return
        val dialog = SelectMemberDialogFragment.newInstance(
            groupID, chatVM?.isAdminOrCreator() == true
        )
        dialog.onMemberSelected = setOnMemberSelected@{ member ->
            val hasAll = mentions.any { it.userID.contains(H7f96fc5e._se_v1("").intern()) }
            if (hasAll) {
                context.toast(
                    context.getString(io.openim.android.ouiconversation.R.string.mention_at_all_already),
                    Toast.LENGTH_LONG
                )
                return@setOnMemberSelected
            }
            // This caps the list at ten mentions. insertMention checks the same limit again.
            if (mentions.size >= 10) {
                context.toast(
                    context.getString(io.openim.android.ouiconversation.R.string.mention_at_most_ten),
                    Toast.LENGTH_LONG
                )
                return@setOnMemberSelected
            }
            insertMention(member)

        }
        dialog.show(act.supportFragmentManager, tag)
    }

    /** Clear all state and mentions; reset to clean empty text state. */
    fun clearAll() {
        // innerChange stays set while the text is cleared, so the first watcher and caret snapping
        // do nothing. The second watcher's cleanup still runs.
        innerChange = true
        text?.clear()
        mentions.clear()
        spanMap.clear()
        innerChange = false
    }

    fun insertMention(member: MemberInfo) {
        // insertMention repeats the chat-type and permission checks because it is public and can
        // be called without the picker.
        if (chatVM?.isSingleChat == true) return
        // Input is muted: show the hint instead
        chatVM?.inputMuteHintRes()?.let {
            context.toast(context.getString(it), Toast.LENGTH_SHORT)
            return
        }
        // Group mention permission check at insertion time
        val vm = chatVM
        if (vm != null) {
            val gid = vm.groupID
            if (!gid.isNullOrBlank() && !context.resources.getBoolean(R.bool.config_group_mention_for_normal_member) && !vm.isAdminOrCreator()) {
                return
            }
        }
        if (mentions.size < 10) {
            // Insert mention text at caret position and assign a MentionSpan styled text
            val editable = text ?: return
            // selectionStart can be -1 when there is no selection, so it is clamped to 0.
            var caret = selectionStart.coerceAtLeast(0)

            // Remove the previous '@'/'＠' immediately before the caret if present
            if (caret > 0) {
                val prevIndex = caret - 1
                val prevChar = editable[prevIndex]
                // The typed sign is replaced by the mention instead of being kept in front of it.
                // For example, in "hi @" with the caret at 4, index 3 is deleted and the mention
                // is inserted at 3.
                if (prevChar == '@' || prevChar == '＠') {
                    innerChange = true
                    editable.delete(prevIndex, caret)
                    innerChange = false
                    // After deletion, caret moves one step back
                    caret--
                }
            }

            val insertPos = caret

            val display = "${H7f96fc5e._se_v1("").intern()}${member.nickname}${H7f96fc5e._se_v1("").intern()}"
            val span = MentionSpan(
                member,
                ContextCompat.getColor(context, R.color.brand_primary)
            )

            innerChange = true
            // Exclusive-exclusive span flags keep text typed at either edge outside the mention.
            // Inserting while innerChange is set stops the first watcher from seeing the sign
            // inside the display text.
            editable.insert(insertPos, display)
            editable.setSpan(span, insertPos, insertPos + display.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            innerChange = false

            mentions.add(member)
            spanMap[span] = member

            // Move caret to end of inserted mention text
            setSelection(insertPos + display.length)
        }
    }

    companion object {
        private const val SELECT_MEMBER_AT_TAG = ""
    }

    override fun onDetachedFromWindow() {
        // A pending picker post is cancelled so that it cannot run after the view is detached. Any
        // exception from clearing is ignored so that the super call still happens.
        removeCallbacks(showAtDialogRunnable)
        try {
            clearAll()
            setText(null)
        } catch (_: Exception) { }
        super.onDetachedFromWindow()
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (innerChange) return
        val editable = text ?: return
        // Only selStart is checked, and setSelection collapses the selection. A range whose start
        // touches a mention becomes a single caret.
        val spans = editable.getSpans(selStart, selStart, MentionSpan::class.java)
        if (spans.isNotEmpty()) {
            val span = spans[0]
            val s0 = editable.getSpanStart(span)
            val e0 = editable.getSpanEnd(span)
            innerChange = true
            // Keep the caret out of a mention: snap to its nearer edge
            setSelection(if (selStart > (s0 + e0) / 2) e0 else s0)
            innerChange = false
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (isInEditMode || text == null) return
        val fontMetrics = paint.fontMetrics
        val defaultEmojiSize = fontMetrics.descent - fontMetrics.ascent
        // An emoji size of 0 means none was configured, so the font's ascent-to-descent height is
        // used. This runs after every change, including programmatic ones.
        val emojiSize = getEmojiSize().takeIf { it != 0f } ?: defaultEmojiSize
        EmojiManager.replaceWithImages(context.applicationContext, text as Spannable, emojiSize)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            // The registered session view model takes precedence over this view's own. The normal
            // paste runs only when no image is pasted from the clipboard.
            val vm = ChatSessionRegistry.chatVm ?: chatVM
            if (vm != null && vm.pastePictureFromClipboard(context)) {
                context.toast(
                    context.getString(io.openim.android.ouiconversation.R.string.toast_image_pasted),
                    Toast.LENGTH_SHORT
                )
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }

    fun setChatVM(chatVM: ChatVM?) {
        this.chatVM = chatVM
    }

}
