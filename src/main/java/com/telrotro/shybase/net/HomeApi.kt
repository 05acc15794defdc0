package com.telrotro.shybase.net

object HomeApi {

    const val LATEST_NOTIFICATION = "home/notification/latest"

    //最新政策
    const val LATEST_POLICY = "home/article/latestPolicy"

    const val ARTICLE_LIST = "home/article/getList"

    const val ARTICLE_CATEGORY_LIST = "home/article/categoryList"
}
