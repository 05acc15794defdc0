/*
 * Shows the signed-in user's profile screen, drawing the avatar, name, gender and phone rows from
 * the user cache flow. Tapping a row opens the avatar preview, the QR code page, or an edit dialog
 * that sends the change through the view model. When an update succeeds, the screen shows a toast,
 * pushes the nickname to the IM SDK's self info and refetches the user. The rows then redraw only
 * when the cache flow emits again.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPersonalProfileBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.model.canonicalProfileName
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatPhone
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils

import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfoReq

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

/**
 * 个人信息界面
 *
 */
class PersonalProfileActivity :
    ShyBaseActivity<PersonalProfileViewModel, ActivityPersonalProfileBinding>() {

    override fun initObserve() {
        // The observer runs for each success value and never reads the payload.
        viewModel.updateUserInfoSuccess.observe(this) {
            showToast(
                getString(R.string.toast_modify_success) )
            val req = UserInfoReq()
            // Prefers the view model's pending nickname. When that is null it falls back to the
            // text currently shown in the name row, which still holds the old name until the cache
            // flow emits.
            req.setNickname(viewModel.imSyncNicknameOnSuccess ?: binding.stName.getRightTextView().text.toString())

            // Sync the nickname to the IM profile; errors are ignored
            OpenIMClient.getInstance().userInfoManager.setSelfInfo(
                SafeOnBase.bindLifecycle<PersonalProfileActivity, String>(this, onSuccess = { _, _ -> }, onError = { _, _, _ -> }),
                req
            )

            viewModel.fetchUserInfo()
        }

        lifecycleScope.launch {
            // The flow is collected only while the activity is at least STARTED, and collection
            // restarts on each return to that state. A null user leaves every row as it was.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { user ->
                    user?.let {
                        binding.ivAvatar.loadImg(
                            it.avatarDisplayUrl(),
                            phResId = R.drawable.ic_default_avatar,
                            isCircle = true,
                            imageLoadScene = StringLookup._se_v1("").intern(),
                            imageLoadExtra = mapOf(StringLookup._se_v1("").intern() to it.uid)
                        )
                        binding.stName.setRightText(
                            it.canonicalProfileName().takeIf { name -> name.isNotEmpty() } ?: it.username,
                        )
                        // Sex 1 maps to male and 2 to female. Any other value, including 0, shows
                        // as unspecified.
                        val genderText = when (it.sex) {
                            1 -> getString( R.string.gender_male)
                            2 -> getString( R.string.gender_female)
                            else -> getString(R.string.gender_unspecified)
                        }
                        binding.stGender.setRightText(genderText)
                        binding.stPhone.setRightText(
                            it.phone.formatPhone() )
                    }
                }
            }
        }
    }

    override fun ActivityPersonalProfileBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.personal_profile_title)

        layoutAvatar.click {
            startPage(this@PersonalProfileActivity, AvatarPreviewActivity::class.java)
        }

        stName.click {
            // When the resource flag is set, only a toast appears and no dialog opens.
            if (resources.getBoolean(R.bool.feature_lock_profile_name)) {
                showToast(getString(R.string.profile_name_locked_by_admin))
                return@click
            }
            val user = UserCache.instance.user
            // The dialog is seeded from the cached user, or from the row text when no user is
            // cached.
            val nickname = user?.let { u ->
                u.canonicalProfileName().ifEmpty { u.username }
            } ?: stName.getRightTextView().text.toString()
            CommonDialogShowUtils.showEditNicknameDialog(this@PersonalProfileActivity, nickname) { newNickname ->
                viewModel.updateUserinfo(newNickname)
            }
        }

        stGender.click {
            // A missing user counts as sex 0, which the mapping below shows as unspecified.
            val currentGender = UserCache.instance.user?.sex ?: 0
            CommonDialogShowUtils.showSelectGenderDialog(this@PersonalProfileActivity, currentGender) { newGender ->
                val genderText = when (newGender) {
                    1 -> getString(R.string.gender_male)
                    2 -> getString(R.string.gender_female)
                    else -> getString(R.string.gender_unspecified)
                }
                // The row changes before the request completes and is not reverted here if the
                // update fails.
                binding.stGender.setRightText(genderText)
                // Only sex is passed by name, so the other parameters take their defaults.
                viewModel.updateUserinfo(sex = newGender)
            }
        }

        layoutQrCode.click {
            startPage(this@PersonalProfileActivity, UserQrCodeActivity::class.java)
        }
    }
}
