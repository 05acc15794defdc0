/*
 * Adds a customer service link to the login screen that opens a configured URL in the built-in
 * WebViewActivity. The link is shown only when the feature resource is on and the app config,
 * resolved in a lifecycle coroutine, supplies a non-empty URL. The URL is trimmed and given a
 * prefix at tap time if it lacks either accepted one.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.graphics.Paint
import android.view.View

import androidx.lifecycle.lifecycleScope

import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityLoginBinding

import io.openim.android.ouicore.activity.WebViewActivity
import io.openim.android.ouicore.utils.OnDedrepClickListener

import kotlinx.coroutines.launch

internal fun normalizeCustomerServiceUrl(url: String): String {
    var s = url.trim()
    // Both prefix checks ignore case, so a URL that already starts with either prefix in any
    // letter case is returned trimmed but otherwise unchanged.
    if (!s.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) &&
        !s.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true)
    ) {
        s = StringLookup._se_v1("").intern() + s
    }
    return s
}

/**
 * 从后台配置读取客服地址并绑定入口，使用内置 [WebViewActivity] 打开。
 */
fun LoginActivity.setupCustomerServiceEntry(binding: ActivityLoginBinding) {
    if (!resources.getBoolean(R.bool.feature_login_customer_service_entry)) return

    val actions = LoginActionsHolder.from(binding)
    val customerServiceTv = actions.customerServiceTv
    customerServiceTv.paintFlags = customerServiceTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    // The entry stays hidden until a non-empty URL arrives, so a null config or empty address
    // leaves no visible link without a click handler.
    customerServiceTv.visibility = View.GONE
    lifecycleScope.launch {
        val app = application as ShyApplication
        val url = app.resolveAppConfigOrNull()?.customer_service_url
            ?.trim()
            .orEmpty()
        if (url.isEmpty()) return@launch

        customerServiceTv.visibility = View.VISIBLE
        customerServiceTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                val intent = Intent(this@setupCustomerServiceEntry, WebViewActivity::class.java)
                // Normalization runs on each tap; the second extra carries the localized
                // contact-customer-service string alongside the URL.
                intent.putExtra(StringLookup._se_v1("").intern(), normalizeCustomerServiceUrl(url))
                intent.putExtra(
                    StringLookup._se_v1("").intern(),
                    getString(R.string.login_contact_customer_service)
                )
                startActivity(intent)
            }
        })
    }
}
