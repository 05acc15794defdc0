/*
 * A dialog docked to the bottom of the screen at full width and content height, using the
 * dialog_animation window style and a transparent window background. Both constructors call
 * initView, which always inflates DialogPhotographAlbumBinding but uses it as content only when no
 * custom view was passed in. The getters hand back the inflated binding and the custom view, so
 * callers can reach whichever layout is showing.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.DialogPhotographAlbumBinding

class BottomPopDialog : BaseDialog {
    private var mainView: DialogPhotographAlbumBinding? = null
    private var customMainView: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, mainView: View?) : super(context) {
        customMainView = mainView
        initView()
    }

    private fun initView() {
        mainView = DialogPhotographAlbumBinding.inflate(layoutInflater)
        // A custom view replaces the inflated layout as content, but the binding is still kept and
        // returned by getMainView.
        if (null == customMainView) setContentView(mainView!!.root) else setContentView(customMainView!!)
        val mWindow = this.window
        var mLayoutParams: WindowManager.LayoutParams? = null
        if (null != mWindow) {
            // The edited attributes are assigned back to window.attributes so the window applies
            // the new gravity, size and animation.
            mLayoutParams = mWindow.attributes
            if (null != mLayoutParams) {
                mLayoutParams.gravity = Gravity.BOTTOM
                mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                mLayoutParams.windowAnimations = R.style.dialog_animation
                if (null != this.window) this.window!!.attributes =
                    mLayoutParams
            }
        }
        // Makes the window background transparent, so only the content's own drawables are drawn.
        if (null != this.window) this.window!!.setBackgroundDrawableResource(R.color.color_00000000)
    }

    fun getCustomMainView(): View? {
        return customMainView
    }

    fun getMainView(): DialogPhotographAlbumBinding? {
        return mainView
    }
}
