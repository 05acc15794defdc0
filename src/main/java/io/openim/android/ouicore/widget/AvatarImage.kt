/*
 * A circular avatar view that stacks an image view and a one-letter text view in a FrameLayout and
 * shows one of them at a time. Every constructor calls init, which adds both children and sets an
 * oval outline clip; onSizeChanged refreshes that outline once the size is positive. load chooses
 * between a letter avatar, a placeholder drawable and a Glide load through GlideAvatarUtils, and
 * switches child visibility and the frame background to match. setResId overrides the placeholder
 * for later load calls.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringLookup

import com.bumptech.glide.Glide

import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.isAlive
import io.openim.android.ouicore.utils.GlideAvatarUtils

class AvatarImage : FrameLayout {
    private var roundImageView: AppCompatImageView? = null
    /**
     * -1 means no custom placeholder, so load picks one from isGf and isGroup.
     */
    private var resId = -1
    private var nameTv: TextView? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(context)
    }

    fun setResId(resId: Int) {
        this.resId = resId
    }

    /** 圆形裁切 */
    private fun applyCircularClip() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The oval uses the view's current bounds, so a view that is not square is clipped
                // to an ellipse.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
    }

    @JvmOverloads
    constructor(context: Context) : super(context) {
        init(context)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    fun getRoundImageView(): AppCompatImageView {
        // Non-null after init, which every constructor calls.
        return roundImageView!!
    }

    private fun imageLoadExtra(targetUid: String?): Map<String, String>? {
        // Returns null for a null or empty uid; otherwise returns a one-entry map under a
        // looked-up key.
        if (TextUtils.isEmpty(targetUid)) {
            return null
        }
        return mapOf(StringLookup._se_v1("").intern() to targetUid!!)
    }

    /**
     * Both children fill the frame and are centred; nameTv is added last, so it draws above the
     * image.
     */
    fun init(context: Context) {
        val pms = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        roundImageView = AppCompatImageView(context)
        roundImageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(roundImageView, pms)
        nameTv = TextView(context)
        nameTv?.setTextColor(ContextCompat.getColor(context, R.color.color_avatar_letter_text))
        nameTv?.textSize = 14f
        nameTv?.gravity = Gravity.CENTER
        addView(nameTv, pms)
        applyCircularClip()
    }

    @JvmOverloads
    fun load(
        url: Any?, isGroup: Boolean = false, name: String? = null, isGf: Boolean = false, targetUid: String? = null
    ) {
        // The order is resId when set, then the official icon when isGf, then the group or user
        // placeholder; for example, resId=-1, isGf=false and isGroup=true give
        // ic_avatar_placeholder_group.
        var placeholder: Int =
            if (resId == -1) {
                if (isGf) R.drawable.ic_avatar_official
                else {
                    if (isGroup) R.drawable.ic_avatar_placeholder_group
                    else R.drawable.ic_avatar_placeholder_user
                }
            } else {
                resId
            }
        val trimmedUrl =
            if (url is String) {
                // Strips leading and trailing characters with codes up to space; for non-String
                // urls the empty string is never read.
                url.trim { it <= ' ' }
            } else {
                ""
            }
        // The letter or placeholder path is taken for a null url, or for a String that is blank,
        // starts with a looked-up prefix or equals a looked-up value; any other non-null url,
        // String or not, goes to Glide.
        val useLetterAvatar = (url == null) || (
            (url is String) &&
                (
                    trimmedUrl.isEmpty() ||
                        trimmedUrl.startsWith(StringLookup._se_v1("").intern()) ||
                        StringLookup._se_v1("").intern() == trimmedUrl
                    )
            )
        if (useLetterAvatar) {
            roundImageView?.let { rv ->
                val ctx = rv.context
                // A pending Glide request is cleared only while the context is alive; otherwise
                // the drawable is simply dropped.
                if (ctx.isAlive()) {
                    Glide.with(rv).clear(rv)
                } else {
                    rv.setImageDrawable(null)
                }
                // Official accounts and missing names show the placeholder image instead of a
                // letter.
                if (isGf || TextUtils.isEmpty(name)) {
                    background = null
                    roundImageView?.visibility = View.VISIBLE
                    nameTv?.visibility = View.GONE
                    GlideAvatarUtils.loadPlaceholder(roundImageView!!, placeholder)
                } else {
                    roundImageView?.visibility = View.GONE
                    nameTv?.visibility = View.VISIBLE
                    background = AppCompatResources.getDrawable(context, R.drawable.sty_avatar_letter_bg)
                    // Shows the first character only; for example, "openim" shows "o".
                    nameTv?.text = name?.substring(0, 1)
                }
            }
        } else {
            // Removes any letter background left by an earlier letter-avatar load so it does not
            // show behind the image.
            background = null
            roundImageView?.visibility = View.VISIBLE
            nameTv?.visibility = View.GONE
            GlideAvatarUtils.loadImg(roundImageView!!, url, placeholder,
                StringLookup._se_v1("").intern(), imageLoadExtra(targetUid))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            // Recomputes the oval for the new bounds; sizes with a zero side are skipped.
            invalidateOutline()
        }
    }

    fun load(url: Any?, name: String?) {
        // Shorthand for a user avatar with no group flag, no official flag and no targetUid.
        load(url, false, name, false)
    }
}
