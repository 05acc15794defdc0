/*
 * Relative endpoint paths for home-screen features: notifications, the latest policy, articles and
 * their categories, the big wheel, the points mall, enrollment, feedback, sign-in and user levels.
 */
package com.telrotro.shybase.net

object HomeApi {

    const val LATEST_NOTIFICATION = "home/notification/latest"

    //最新政策
    const val LATEST_POLICY = "home/article/latestPolicy"

    /**
     * Article list, a separate path from the latest-policy endpoint above.
     */
    const val ARTICLE_LIST = "home/article/getList"

    const val ARTICLE_CATEGORY_LIST = "home/article/categoryList"

    //大转盘  活动
    const val BIG_WHEEL_ACTIVITY = "home/big_wheel/activity"

    //大转盘  抽奖记录
    const val BIG_WHEEL_RECORDS = "home/big_wheel/records"

    //大转盘  抽奖
    const val BIG_WHEEL_SPIN = "home/big_wheel/spin"

    //积分商城  商品列表
    const val MALL_PRODUCT_LIST = "home/mall/product_list"

    //积分商城  下单
    const val MALL_CREATE_ORDER = "home/mall/create_order"

    //积分商城  订单列表
    const val MALL_ORDER_LIST = "home/mall/order_list"

    //报名  提交
    const val ENROLLMENT_SUBMIT = "home/enrollment/submit"

    //意见反馈  提交
    const val FEEDBACK_SUBMIT = "home/feedback/submit"

    // 签到、会员等级（本项目补：路径按同类接口命名推测，未经服务端确认）
    const val SIGN_INFO = "home/sign/info"
    const val SIGN_IN = "home/sign/sign_in"
    const val SIGN_MAKEUP = "home/sign/makeup"
    /**
     * The calendar constant points at the records path, while SIGN_RECORD_LIST uses record_list,
     * so the two names map to different paths.
     */
    const val SIGN_CALENDAR = "home/sign/records"
    const val SIGN_RECORD_LIST = "home/sign/record_list"
    const val USER_LEVEL_LIST = "home/user_level/list"
}
