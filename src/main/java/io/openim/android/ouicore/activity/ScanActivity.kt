/*
 * Scans QR codes either from the live camera or from an image the user picks, and sends each
 * decoded text to handleResult. handleResult passes the text to ScanUtils, whose callbacks either
 * just finish the screen or open another activity with the content or URL and then finish. Camera
 * analysis is paused when a camera result arrives, and every failed or cancelled image pick turns
 * it back on. The flash icon is bound in initUI and its selected state follows the torch. The font
 * scale is fixed through FixedFontScaleActivityDelegate, and both system bars are painted black.
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView

import apkmanager.stringen.v1.H7f96fc5e

import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.FixedFontScaleActivityDelegate
import io.openim.android.ouicore.utils.ScanUtils
import io.openim.android.ouicore.utils.showToast
import io.openim.android.ouicore.utils.XLog

class ScanActivity : BarcodeCameraScanActivity() {

    /**
     * Stays null until initUI finds it, which is why each use goes through a null-safe call.
     */
    private var ivFlash: AppCompatImageView? = null

    /**
     * 选图二维码解析
     */
    private val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // Any exception thrown while opening or decoding the image is logged and shown as a
            // toast, and camera analysis resumes.
            try {
                // use closes the stream once the bitmap has been decoded.
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    // decodeStream returns null when the data cannot be decoded as an image, and
                    // that case is handled in the else branch.
                    when {
                        bitmap != null -> {
                            val qrCodeString = CodeUtils.parseCode(bitmap)
                            when {
                                // Only non-null, non-empty text counts as a hit, and anything else
                                // is treated as no QR code found.
                                !qrCodeString.isNullOrEmpty() -> {
                                    handleResult(qrCodeString)
                                }

                                else -> {
                                    showToast(getString(R.string.scan_qr_not_found))
                                    // Camera analysis is resumed so that scanning can go on after
                                    // a failed pick.
                                    getCameraScan()?.setAnalyzeImage(true)
                                }
                            }
                        }

                        else -> {
                            showToast(getString(R.string.scan_image_invalid))
                            getCameraScan()?.setAnalyzeImage(true)
                        }
                    }
                }
            } catch (e: Exception) {
                XLog.e(e)
                showToast(getString(R.string.scan_parse_failed))
                getCameraScan()?.setAnalyzeImage(true)
            }
        } else {
            //handle cancelled
            getCameraScan()?.setAnalyzeImage(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    /**
     * 初始化相机扫描
     */
    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        // A beep plays for each camera scan result.
        cameraScan.setPlayBeep(true)
    }

    override fun createAnalyzer(): Analyzer<Result> {
        val config = DecodeConfig()
        // Decoding is limited to QR formats and to a centred area sized by the 0.8 ratio, which is
        // centred because both offsets are 0.
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)
            .setFullAreaScan(false)
            .setAreaRectRatio(0.8f)
            .setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)
        return MultiFormatAnalyzer(config)
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        //camera scan 在统一回调结果时，建议先暂停解析图片，等逻辑执行完再恢复解析，避免画面上出现连续回调扫码结果
        getCameraScan().setAnalyzeImage(false)
        // Only the decoded text is forwarded, and analysis stays paused while ScanUtils handles
        // it.
        val text = result.result.text
        handleResult(text)
    }

    private fun handleResult(result: String) {
        // Each of the three callbacks ends with finish, so this screen closes after any outcome
        // that ScanUtils reports.
        ScanUtils.instance.handleScanResult(this, result, object : ScanUtils.IHandleScanResult {
            override fun dismissView() {
                finish()
            }

            override fun showOtherContent(content: String) {
                // The target class name and the extra key are both strings from H7f96fc5e._se_v1.
                startActivity(Intent().setClassName(
                    this@ScanActivity, H7f96fc5e._se_v1("").intern()
                ).apply {
                    putExtra(H7f96fc5e._se_v1("").intern(), content)
                })
                finish()
            }

            override fun showWebView(url: String) {
                // This logs the raw scanned text rather than the url argument.
                XLog.d(H7f96fc5e._se_v1("").intern(), result)
                startActivity(Intent().setClassName(
                    this@ScanActivity, H7f96fc5e._se_v1("").intern()
                ).apply {
                    putExtra(H7f96fc5e._se_v1("").intern(), url)
                })
                finish()
            }
        })
    }

    /**
     * 切换闪光灯状态（开启/关闭）
     */
    override fun toggleTorchState() {
        getCameraScan()?.let {
            // Reads the current torch state so the next line can invert it.
            val isTorch = getCameraScan().isTorchEnabled
            getCameraScan().enableTorch(!isTorch)
            // The icon's selected state is flipped to match the new torch state.
            ivFlash?.isSelected = !isTorch
        }
    }

    override fun initUI() {
        super.initUI()
        // Runs after super.initUI, once the layout is in place, so findViewById can locate the
        // view.
        ivFlash = findViewById<AppCompatImageView>(R.id.ivFlash)
        initListener()
    }

    private fun initListener() {
        ivFlash?.setOnClickListener { toggleTorchState() }
        findViewById<View>(R.id.backIv)?.setOnClickListener { finish() }
        // The picker is launched with a content filter string from H7f96fc5e._se_v1, and its
        // result arrives in pickMediaLauncher.
        findViewById<View>(R.id.rightIV)?.setOnClickListener { pickMediaLauncher.launch(H7f96fc5e._se_v1("").intern()) }
    }

    /**
     * The incoming context is wrapped before the superclass attaches it, so resources are created
     * with the fixed font scale.
     */
    override fun attachBaseContext(newBase: Context) {
        // 固定字体缩放
        super.attachBaseContext(FixedFontScaleActivityDelegate.wrapAttachBaseContext(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The override configuration is adjusted before the superclass applies it.
        FixedFontScaleActivityDelegate.applyOverrideConfiguration(
            overrideConfiguration,
            baseContext
        )
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The fixed font scale is reapplied after each configuration change.
        FixedFontScaleActivityDelegate.onConfigurationChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors both the status bar and the navigation bar black after the superclass has set up
        // the screen.
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_FF000000)
            .navigationBarColor(R.color.color_FF000000)
            .autoDarkModeEnable(true, 0.2f)
            .init()
    }
}
