package io.openim.android.ouicore.activity

import io.openim.android.ouicore.base.FixedFontScaleFragmentActivity

/** H5 页面（网址与标题由 Intent extra 传入）；页面本身随其所在功能区接入。 */
class WebViewActivity : FixedFontScaleFragmentActivity()
