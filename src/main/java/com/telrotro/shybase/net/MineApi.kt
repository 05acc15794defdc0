package com.telrotro.shybase.net

object MineApi {

    //app账号注销
    const val CANCEL_ACCOUNT = "user/destroy"

    //app版本更新
    const val APP_UPGRADE = "home/getAppUpgrade"

    /**
     * 设置支付密码
     */
    const val SET_PAY_PASSWORD = "user/pay_password/set"

    const val MODIFY_PASSWORD = "user/modifyPassword"


    //上传地址
    //    /common/upload/image 图片上传
    //
    ///common/upload/zip 文件上传

    // 上传图片
    const val UPLOAD_IMAGE = "common/upload/image"

    /**
     * 上传 zip
     */
    const val UPLOAD_ZIP = "common/upload/zip"

    /**
     * 上传文件，与 [UPLOAD_ZIP] 同一接口
     */
    const val UPLOAD_FILE = UPLOAD_ZIP

    /** zip 上传大小限制 */
    const val UPLOAD_ZIP_MAX_MB: Int = 20
    const val UPLOAD_ZIP_MAX_BYTES: Long = 20L * 1024L * 1024L

    /**--------------------------------------------------------------------------------------------------------------- 日志 */
    //全部日志类型，用于筛选
    const val GET_TYPES = "user/finance/getTypes"

    //存款类日志
    const val DEPOSIT_CATEGORY = "user/finance/depositCategory"

    // 钱包
    const val WALLET = "user/finance/wallet"

    // 提现账号列表
    const val WITHDRAWAL_ACCOUNT = "user/bank_card/getList"

    //新增提现账号
    const val ADD_WITHDRAWAL = "user/bank_card/add"

    //修改提现账号
    const val EDIT_WITHDRAWAL = "user/bank_card/edit"

    //删除提现账号
    const val DELETE_WITHDRAWAL = "user/bank_card/delete"

    const val UPDATE_USERINFO = "user/update_user_info_ex"

    //提现
    const val WITHDRAW = "user/finance/withdraw"

    //存款
    const val DEPOSIT = "user/finance/deposit"

    //存款订单
    const val DEPOSIT_ORDER_RECORD = "user/finance/depositRecord"

    //余额变更记录
    const val BALANCE_RECORD = "user/finance/balance_change_record"

    //存款变更记录
    const val DEPOSIT_RECORD = "user/finance/deposit_change_record"


    // 积分变更记录
    const val SCORE_RECORD = "user/finance/score_change_record"

    // 股权变更记录
    const val EQUITY_RECORD = "user/finance/equity_change_record"

    //返还金变更记录
    const val ALLOWANCE_RECORD = "user/finance/allowance_record"

    // 工资变更记录
    const val SALARY_RECORD = "user/finance/salary_record"

    // 提现记录
    const val WITHDRAW_RECORD = "user/finance/withdraw_record"

    // 红包记录
    const val RED_PACKET_RECORD = "user/finance/red_packet_record"

    //用户信息
    const val USER_INFO = "user/current"

    // 搜索用户（手机号/ID/昵称）
    const val SEARCH_USER = "user/search/full"

    // 批量获取用户完整信息
    const val USERS_FULL_INFO = "user/find/full"

    // 音视频通话 token
    const val RTC_TOKEN = "user/rtc/get_token"

    //好友  搜索
    const val SEARCH_FRIENDS = "user/friend/search"

    //好友群发  创建任务
    const val FRIEND_BROADCAST = "user/friend/broadcast"

    //好友群发  任务列表
    const val FRIEND_BROADCAST_TASK_LIST = "user/friend/broadcast_task_list"

    //群  虚拟成员数
    const val GROUP_VIRTUAL_COUNT = "user/group/virtual_count"

    //团队信息
    const val TEAM_INFO = "user/team/info"

    //团队成员列表
    const val TEAM_MEMBERS = "user/team/members"

    //红包  发送
    const val RED_PACKET_SEND = "user/red_packet/send"

    //红包  领取
    const val RED_PACKET_RECEIVE = "user/red_packet/receive"

    //红包  详情
    const val RED_PACKET_INFO = "user/red_packet/info"

    //红包  领取记录
    const val RED_PACKET_RECEIVE_RECORDS = "user/red_packet/records"

    //账号  登录
    const val ACCOUNT_LOGIN = "account/login"

    //账号  注册
    const val ACCOUNT_REGISTER = "account/register"

    //账号  图形验证码
    const val ACCOUNT_CAPTCHA = "account/captcha"

    //账号  发送短信验证码
    const val ACCOUNT_CODE_SEND = "account/code/send"

    //账号  校验短信验证码
    const val ACCOUNT_CODE_VERIFY = "account/code/verify"

    //账号  验证码重置密码
    const val ACCOUNT_PASSWORD_RESET = "account/password/reset"

    //账号  修改密码
    const val ACCOUNT_PASSWORD_CHANGE = "account/password/change"

    //找回密码  按手机号查密保问题
    const val ACCOUNT_FIND_BY_PHONE = "account/question/find_by_phone"

    //找回密码  校验密保答案
    const val ACCOUNT_VERIFY_ANSWER = "account/question/verify_answer"

    //找回密码  按密保答案重置密码
    const val ACCOUNT_PASSWORD_RESET_BY_QUESTION = "account/password/reset_by_question"

    //找回密码  按手机号、姓名、身份证号与验证码重置密码
    const val ACCOUNT_PASSWORD_RESET_BY_IDENTITY = "account/password/reset_by_identity"

    //系统配置
    const val CONFIG = "common/config"

    //通讯录  收货地址相关
    // 新增
    const val SHIPPING_ADDRESS_ADD = "user/address/add"

    // 删除
    const val SHIPPING_ADDRESS_DELETE = "user/address/delete"

    // 编辑
    const val SHIPPING_ADDRESS_UPDATE = "user/address/update"

    // 获取列表
    const val SHIPPING_ADDRESS_LIST = "user/address/list"



    //实名认证  提交申请
    const val VERIFICATION_SUBMIT = "user/verification/submit"

    //实名认证  查询 申请记录
    const val VERIFICATION_GET = "user/verification/get"
}
