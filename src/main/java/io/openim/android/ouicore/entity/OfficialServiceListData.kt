/*
 * Both the list and its entries may be null, so readers check each.
 */
package io.openim.android.ouicore.entity

/** 官方服务号列表接口的 data。 */
class OfficialServiceListData {
    var list: List<OfficialServiceItem?>? = null
}
