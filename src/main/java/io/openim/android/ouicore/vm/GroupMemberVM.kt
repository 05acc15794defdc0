package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupMembersInfo

/** 群成员列表与成员选择。 */
class GroupMemberVM : ViewModel() {
    var groupId: String = ""

    /** 群的全部成员，[getSuperGroupMemberList] 加载。 */
    val superGroupMembers = MutableLiveData<List<GroupMembersInfo>?>()

    /** 已选的成员。 */
    val choiceList = MutableLiveData<MutableList<MultipleChoice>>(mutableListOf())

    /** 从 IM 加载 [groupId] 的全部成员。 */
    fun getSuperGroupMemberList() {
        OpenIMClient.getInstance().groupManager.getGroupMemberList(
            SafeOnBase.bindVm(this, { vm, data: List<GroupMembersInfo>? ->
                vm.superGroupMembers.postValue(data.orEmpty())
            }, { _, code, error ->
                XLog.e(error + code)
            }),
            groupId, 0, 0, Int.MAX_VALUE,
        )
    }

    fun removeChoice(key: String?) {
        val list = choiceList.value ?: return
        if (list.removeAll { it.key == key }) choiceList.postValue(list)
    }
}
