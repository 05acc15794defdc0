package io.openim.android.ouiconversation

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The conversation module's provider in the ConversationService route group; ARouter creates it and calls [init]. */
class IBridgeImpl : IProvider {
    override fun init(context: Context?) = Unit
}
