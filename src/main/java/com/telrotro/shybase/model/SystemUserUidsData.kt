package com.telrotro.shybase.model

/** 系统账号 uid 列表（Gson 解析的 data）。 */
class SystemUserUidsData {
    var uids: List<String?>? = null
}
