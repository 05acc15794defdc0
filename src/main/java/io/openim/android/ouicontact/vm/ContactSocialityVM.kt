package io.openim.android.ouicontact.vm

import io.openim.android.ouicore.vm.SocialityVM

/**
 * [SocialityVM] as the contact tab uses it: the friend list (with its letters and the official accounts on
 * top), fetched only once the tab is visible.
 */
class ContactSocialityVM : SocialityVM() {
    fun enableFriendFetchForVisibleTab() {
        friendUiFetchEnabled = true
    }
}
