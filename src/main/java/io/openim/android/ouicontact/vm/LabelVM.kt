/*
 * Reads and changes the user's friend labels through the app's HTTP label API, with each call run
 * in the view model's coroutine scope. Every call goes through request, which parses the response
 * body into a Base<UserLabel> envelope, toasts on a thrown error or a non-zero errCode, and
 * otherwise runs that call's success action. Only getUserTags writes userLabels; createTag hands
 * success to its caller, and removeTag can chain a reload.
 */
package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrotro.shybase.net.api.LabelApiServiceProvider
import com.telrotro.shybase.net.api.friendJsonBody
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.net.bage.Base
import io.openim.android.ouicore.net.bage.GsonHel
import kotlinx.coroutines.launch

/**
 * Friend labels: the list ([getUserTags]), creating one with members ([createTag]) and removing one ([removeTag]),
 * through the app's API ([LabelApiServiceProvider]).
 */
class LabelVM : BaseViewModel() {
    /**
     * Starts as an empty list, so observers never see null before the first load.
     */
    val userLabels = MutableLiveData<List<UserLabel>>(ArrayList())

    fun getUserTags() = request({
        LabelApiServiceProvider.api.getUserTags(friendJsonBody())
    }) { userLabels.value = it?.tags.orEmpty() }

    /**
     * Null ids are dropped before the body is built.
     */
    fun createTag(name: String, userIDs: List<String?>, onSuccess: () -> Unit) = request({
        LabelApiServiceProvider.api.createTag(friendJsonBody("tagName" to name, "userIDs" to userIDs.filterNotNull()))
    }) { onSuccess() }

    /** Removes [label] on the server; [refresh] reloads the list afterwards. */
    fun removeTag(label: UserLabel, refresh: Boolean) = request({
        LabelApiServiceProvider.api.deleteTag(friendJsonBody("tagID" to label.tagID))
    }) { if (refresh) getUserTags() }

    /**
     * Shared by all three calls, so they have identical error handling.
     */
    private fun request(call: suspend () -> okhttp3.ResponseBody, onSuccess: (UserLabel?) -> Unit) {
        viewModelScope.launch {
            val result = runCatching {
                // use closes the response body even when parsing throws; runCatching turns that
                // throw, or a network error, into a failure.
                call().use { GsonHel.dataObject(it.string(), UserLabel::class.java) }
            }
            val base: Base<UserLabel>? = result.getOrNull()
            // Order matters: a thrown error is toasted first; a null envelope or errCode other
            // than 0 toasts errMsg; only errCode 0 reaches onSuccess with data.
            when {
                result.isFailure -> postToast(result.exceptionOrNull()?.message)
                base == null || base.errCode != 0 -> postToast(base?.errMsg)
                else -> onSuccess(base.data)
            }
        }
    }
}
