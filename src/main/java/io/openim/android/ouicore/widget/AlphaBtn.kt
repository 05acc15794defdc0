/*
 * A button that sets its alpha once, during construction, from XML attributes. When the enabled
 * attribute is false, alpha comes from a second attribute, which can be a theme reference or a
 * literal float; otherwise alpha is 1.0. The two-argument and three-argument constructors run this
 * lookup, and the one-argument constructor leaves the default alpha.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatButton

import apkmanager.stringen.v1.StringLookup

class AlphaBtn : AppCompatButton {
    /**
     * Reads the attribute first as a resource reference; if there is none (-1), it reads a literal
     * float with default 1.0. Null attrs give 1.0.
     */
    private fun getAlphaFromAttributeSet(attrs: AttributeSet?): Float {
        attrs?.let {
            val attrId = it.getAttributeResourceValue(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern(),
                -1
            )
            if (attrId == -1) {
                return it.getAttributeFloatValue(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(),
                    1.0f
                )
            }
            val themeTypedValue = TypedValue()
            // resolveRefs=true follows references, so the final value ends up in themeTypedValue
            // and its float is returned.
            context.theme.resolveAttribute(attrId, themeTypedValue, true)
            return themeTypedValue.float
        }
        return 1.0f
    }

    private fun getEnabledFromAttributeSet(attrs: AttributeSet?) {
        // A missing attribute or null attrs counts as enabled.
        val enable =
            attrs?.getAttributeBooleanValue(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern(),
                true
            ) ?: true
        // Only a disabled button reads the alpha attribute; for example, enabled=false with a
        // float of 0.5 gives alpha 0.5.
        alpha = if (enable) 1.0f else getAlphaFromAttributeSet(attrs)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    @JvmOverloads
    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        getEnabledFromAttributeSet(attrs)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        getEnabledFromAttributeSet(attrs)
    }
}
