package io.openim.android.ouicore.utils

import android.content.Context

import io.openim.android.ouicore.R
import io.openim.android.ouicore.facade.OuiCoreFacades

/**
 * Whether the phone / QR entries on add-friend search are hidden: only when the config flag is set
 * and the logged-in user is not a system user.
 */
fun Context.shouldHideOrdinaryUserAddFriendPhoneQr(): Boolean {
    if (!resources.getBoolean(R.bool.config_ordinary_user_hide_add_friend_phone_qr)) return false
    return OuiCoreFacades.loginUserFace?.isSystemUser() != true
}
