/*
 * Routes a scanned string to one action through the caller's IHandleScanResult. A result with any
 * of four prefixes is parsed as a URL and either passed to requestScanResult, when its path
 * contains the auth path, or opened with showWebView. One other prefix is ignored. Any other
 * result is checked for marker substrings that either open a routed page with a user ID cut from
 * the string or just call dismissView. The shared instance comes from ScanUtils.instance, which
 * Holder creates on first access.
 */
package io.openim.android.ouicore.utils

import androidx.appcompat.app.AppCompatActivity
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import io.openim.android.ouicore.R
import java.net.MalformedURLException
import java.net.URL

/**
 * 扫码结果处理工具类
 */
class ScanUtils private constructor() {
    
    /**
     * 扫码结果处理回调接口
     */
    interface IHandleScanResult {
        /**
         * 显示web界面，打开网址
         */
        fun showWebView(url: String)

        /**
         * 关闭界面
         */
        fun dismissView()

        /**
         * 显示其他内容
         * 
         * @param content 扫码内容
         */
        fun showOtherContent(content: String)
    }

    /**
     * 处理扫码结果
     * 
     * @param activity 当前Activity
     * @param result 扫码结果字符串
     * @param iHandleScanResult 结果处理回调
     */
    fun handleScanResult(activity: AppCompatActivity?, result: String, iHandleScanResult: IHandleScanResult) {
        // The prefix checks are joined with || and short-circuit, so the first match decides; a
        // string matching none of them falls through to the branches below.
        if (StringLookup.lookup("").intern().let { result.startsWith(it) }
            || StringLookup.lookup("").intern().let { result.startsWith(it) }
            || StringLookup.lookup("").intern().let { result.startsWith(it) }
            || StringLookup.lookup("").intern().let { result.startsWith(it) }
        ) {
            try {
                // An unparsable string, such as one with an unknown protocol, throws
                // MalformedURLException; it is logged and no callback runs.
                val url = URL(result)
                // Only the path of this built URL is compared, so the host of the scanned URL
                // plays no part in the choice.
                val authUrl = URL(AppEndpoints.appAuthUrl + StringLookup.lookup("").intern())
                // 路径包含认证地址路径时单独处理，否则用网页打开
                if (url.path.contains(authUrl.path)) {
                    requestScanResult(activity, result)
                } else {
                    iHandleScanResult.showWebView(result)
                }
            } catch (e: MalformedURLException) {
                XLog.e(e)
            }
        }
        else if (result.startsWith(StringLookup.lookup("").intern())) {
            // Results with this prefix end here with no callback at all, not even dismissView.
            return
        }
        else {
            try {
                // The markers are tested in order with contains, so a string holding several
                // markers takes the first matching branch.
                if (result.contains(StringLookup.lookup("").intern())) {
                    // The ID is cut by position, not by where the marker sits: everything after
                    // the first six characters, so "abcdef123" gives "123".
                    val cardUserID = result.substring(6)
                    // Opens the routed page with the ID as a string extra, then closes the
                    // scanner.
                    ARouter.getInstance().build(StringLookup.lookup("").intern())
                        .withString(StringLookup.lookup("").intern(), cardUserID)
                        .navigation()
                    iHandleScanResult.dismissView()
                } else if (result.contains(StringLookup.lookup("").intern())) {
                    // A null activity skips this restriction, so the page below still opens.
                    if (activity != null && activity.shouldHideOrdinaryUserAddFriendPhoneQr()) {
                        val tip = activity.getString(R.string.ordinary_user_cannot_add_friend_by_phone_qr)
                        showToast(tip)
                        iHandleScanResult.dismissView()
                        return
                    }
                    // Here the ID is everything after the first five characters, so "abcde42"
                    // gives "42".
                    val cardUserID = result.substring(5)
                    ARouter.getInstance().build(StringLookup.lookup("").intern())
                        .withString(StringLookup.lookup("").intern(), cardUserID)
                        .navigation()
                    iHandleScanResult.dismissView()
                } else if (result.contains(StringLookup.lookup("").intern())) {
                    // This marker only closes the scanner; its content is not used.
                    iHandleScanResult.dismissView()
                } else {
                    // 处理其他类型的内容
                    iHandleScanResult.showOtherContent(result)
                }
            } catch (e: MalformedURLException) {
                XLog.e(e)
            }
        }
    }

    /**
     * 请求扫码结果
     *
     * @param activity Activity
     * @param url 扫码URL
     */
    private fun requestScanResult(activity: AppCompatActivity?, url: String) {

    }

    /**
     * Holder类用于实现单例模式
     */
    private object Holder {
        /**
         * A Kotlin object is initialized on first access, and the JVM does this once even under
         * concurrent access.
         */
        val instance = ScanUtils()
    }

    companion object {
        /**
         * 获取ScanUtils的单例实例
         * 
         * @return ScanUtils实例
         */
        val instance: ScanUtils
            get() = Holder.instance
    }
}
