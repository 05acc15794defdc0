/*
 * Builds the add-friend or add-group screen from a boolean extra that defaults to friend mode, and
 * closes the screen right away in friend mode when shouldHideOrdinaryUserAddFriendPhoneQr is true.
 * It sets the title and search hint for the chosen mode, and opens the search page from the input
 * row. It shows the cached user's phone (tap to copy), an avatar, and a QR code of the login uid.
 * The same hide check also removes the scan entry.
 */
package com.telrotro.app.ui.contact

import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr

class AddContactActivity : ShyBaseActivity<BaseViewModel, ActivityAddFriendBinding>() {
    override fun ActivityAddFriendBinding.initView() {
        // A missing extra reads as true, so friend mode is the default.
        val contactMode = intent.getBooleanExtra(StringLookup._se_v1("").intern(), true)
        val hideAddFriend = this@AddContactActivity.shouldHideOrdinaryUserAddFriendPhoneQr()
        // Adding friends is not available to this user, so the page closes at once
        if (contactMode && hideAddFriend) {
            finish()
            return
        }
        immersiveTitle.tvTitleBarTitle.text =
            getString(if (contactMode) R.string.add_contact_title_friend else R.string.add_contact_title_group)
        input.textView.hint = getString(
            if (contactMode) io.openim.android.ouicore.R.string.hint_search_account else io.openim.android.ouicore.R.string.search_group_by_id,
        )
        // Both modes open the same search page, and the mode flag is not passed to it.
        input.click { startPage(SearchContactActivity::class.java) }

        qrDescTv.text =
            getString(R.string.my_im_account_prefix, getString(io.openim.android.ouicore.R.string.app_name), UserCache.instance.user?.phone ?: "")
        qrDescTv.click {
            UserCache.instance.user?.phone?.let { it.copyTxt(this@AddContactActivity) }
        }

        val shyHitAccount = UserCache.instance.user
        // A blank display URL counts as missing, so LoginManager's face URL is used instead.
        val faceUrl = shyHitAccount?.avatarDisplayUrl()?.takeIf { it.isNotBlank() }
            ?: LoginManager.getInstance()?.faceURL
        avatarView.loadImg(
            faceUrl,
            R.drawable.icon_user_default,
            isCircle = false,
            imageLoadScene = StringLookup._se_v1("").intern(),
            imageLoadExtra =
                mapOf(
                    StringLookup._se_v1("").intern() to
                        (shyHitAccount?.uid
                            ?: LoginManager.getInstance()?.uid.orEmpty()),
                ),
        )
        val text = "${StringLookup._se_v1("").intern()}${LoginManager.getInstance()?.uid}"
        // The QR content is a looked-up prefix followed by the login uid, drawn at 400 pixels with
        // no logo.
        qrIv.setImageBitmap(CodeUtils.createQRCode(text, 400, null))
        // This is only reached with the check true in group mode, and then the scan row is hidden
        // and gets no click handler.
        val hideScanQr = this@AddContactActivity.shouldHideOrdinaryUserAddFriendPhoneQr()
        scanLayout.isVisible = !hideScanQr
        if (!hideScanQr) {
            scanLayout.click { ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation() }
        }
    }
}
