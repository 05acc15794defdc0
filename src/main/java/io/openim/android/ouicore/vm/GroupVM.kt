package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

/** 群会话的 ViewModel，由 [GroupSessionRegistry] 在群相关页面间共享。 */
open class GroupVM : ViewModel()
