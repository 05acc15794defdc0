/*
 * Base view model that forwards toast and close-page events to a private OuiCoreUiEventsHolder and
 * adds a one-shot loading flag. Its post methods use postValue, so they may run on any thread;
 * isCleared turns true once onCleared runs, including through removed().
 */
package io.openim.android.ouicore.base.vm.injection

import android.widget.Toast
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.OuiCoreUiEventsHolder
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.ex.toast

open class BaseVM : ViewModel(), OuiCoreUiEvents {
    /**
     * Volatile, so a write from onCleared is seen by reads on other threads.
     */
    @Volatile
    var isCleared: Boolean = false
        private set
    private val delegate = OuiCoreUiEventsHolder()

    val loadingVisible: OuiSingleLiveEvent<Boolean> = OuiSingleLiveEvent()

    override fun onCleared() {
        isCleared = true
        super.onCleared()
    }

    override val closePageEvent: OuiSingleLiveEvent<Unit>
        get() = delegate.closePageEvent
    override val toastMessage: OuiSingleLiveEvent<String>
        get() = delegate.toastMessage

    override fun postClosePage() = delegate.postClosePage()

    fun postHideLoading() {
        loadingVisible.postValue(false)
    }

    fun postShowLoading() {
        loadingVisible.postValue(true)
    }

    /**
     * Shows a toast right away through the application instance rather than through toastMessage,
     * so it needs no observer.
     */
    open fun toast(content: String) {
        BaseApp.inst().toast(content, Toast.LENGTH_SHORT)
    }

    override fun postToast(message: String?) {
        delegate.postToast(message)
    }

    protected fun tag(): String {
        return javaClass.simpleName
    }

    fun removed() = onCleared()

}
