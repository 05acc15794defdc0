/*
 * Loads and edits the current user's profile. fetchUserInfo refreshes the user and publishes the
 * result through the uiState StateFlow, while updateUserinfo and uploadImage send changes through
 * MineRepository and signal success through one-shot SingleLiveEvents. All work runs inside
 * BaseViewModel.launch.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.base.BaseApp
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PersonalProfileViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PersonalProfileUiState())
    val uiState: StateFlow<PersonalProfileUiState> = _uiState.asStateFlow()

    val updateUserInfoSuccess = SingleLiveEvent<Unit>()
    val avatarUploaded = SingleLiveEvent<UpLoadImage>()

    /** 保存资料成功后写入的昵称 */
    @Volatile
    var imSyncNicknameOnSuccess: String? = null
        private set

    fun fetchUserInfo(showLoading: Boolean = true) {
        launch(showLoading) {
            // State is copied once before the blocking refresh, then copied again with the user,
            // or with a different value when refreshSync returns null.
            _uiState.update { it.copy(0) }
            val u = UserCurrentFetcher.refreshSync()
            if (u != null) {
                _uiState.update { it.copy(1, u) }
            } else {
                _uiState.update { it.copy(3) }
            }
        }
    }

    fun updateUserinfo(nickname: String? = null, faceURL: String? = null, sex: Int? = null) {
        // When LockedProfileName is enabled, any call that includes a nickname is dropped whole,
        // so faceURL and sex changes sent with it are lost too.
        if (nickname != null && LockedProfileName.isEnabled(BaseApp.inst())) {
            return
        }
        // Cleared first so a nickname from an earlier save is not read after this one fails; it is
        // set again only after updateUserInfo returns.
        imSyncNicknameOnSuccess = null
        launch {
            val params = mutableMapOf<String, String>()
            nickname?.let { params.put(StringLookup._se_v1(""), it) }
            faceURL?.let { params.put(StringLookup._se_v1(""), it) }
            sex?.let {
                // sex is sent as a string wrapped between two looked-up fragments.
                params.put(StringLookup._se_v1(""), StringLookup._se_v1("") + it + StringLookup._se_v1(""))
            }
            MineRepository.updateUserInfo(params)
            nickname?.let { imSyncNicknameOnSuccess = it }
            updateUserInfoSuccess.postValue(Unit)
        }
    }

    fun uploadImage(file: File) {
        launch {
            // A null upload result becomes an exception, so avatarUploaded only ever carries a
            // non-null image.
            avatarUploaded.postValue(
                MineRepository.uploadImage(file) ?: throw IllegalArgumentException(StringLookup._se_v1(""))
            )
        }
    }
}
