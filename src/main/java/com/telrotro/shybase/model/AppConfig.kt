package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 系统配置
 */
@Serializable
data class AppConfig(
    val big_wheel_url: String = "",
    val bonus_award_rate_1: String = "",
    val bonus_award_rate_2: String = "",
    val bonus_award_rate_3: String = "",
    val company_name: String = "",
    val customer_service_url: String = "",
    val external_link_url: String = "",
    val first_active_device_reward: String = "",
    @Serializable(with = ConfigIntOrStringSerializer::class)
    val file_upload_max_size: Int = 20,
    val gf_group_id: String = "", //客服群id
    val gf_group_name: String = "", //客服群名称
    val gf_user_id: String = "",
    val gf_user_name: String = "",
    val h5_url: String = "",
    val h5_url_button: String = "",
    val im_android_download_url: String = "",
    val im_ios_download_url: String = "",
    val live_url: String = "",
    val max_deposit_money: String = "",
    val meet_link: String = "",
    val min_deposit_money: String = "",
    val min_withdraw_amount: String = "",
    @Serializable(with = ConfigIntOrStringDefaultZeroSerializer::class)
    val withdraw_fee: Int = 0,
    val quick_moneys: String = "",
    val redpacket_status_expiredtime: String = "",
    val sale_award_amounts: String = "",
    val sale_award_rate_1: String = "",
    val sale_award_rate_2: String = "",
    val sale_award_rate_3: String = "",
    val share_url: String = "",
    val sign_score_rebate_rates: String = "",
    val user_create_group_max_limit: String = "",
    val user_verification_gift_card_id: String = "",
    val verification_reward: String = "",
    val web_api: String = "",
    val body: String = "",
    val voice_switch: Int = 1,  //语音开关  0不可以1 可以
    val video_switch: Int = 1,  //视频开关  0不可以1 可以
    val group_lookMemberInfo: Int = 0, // 查看群成员资料
    val group_applyMemberFriend: Int = 0, // 申请成员好友
    val register_captcha_enabled: Int = 0, // 注册验证码（0关闭，1开启）
)
