/*
 * Gathers the login screen's submit button and three text entries into one holder, so other login
 * setup code can reach them through a single lookup on the binding's root view.
 */
package com.telrotro.app.ui.login

import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityLoginBinding

/**
 * 封装登录页的交互入口视图引用。
 */
class LoginActionsHolder(
    val submit: AppCompatButton,
    val customerServiceTv: TextView,
    val forgotPasswordTv: TextView,
    val diagnosticLogsTv: TextView
) {
    companion object {
        /**
         * Each lookup is asserted non-null, so a layout without any of these ids throws here
         * instead of returning a partial holder.
         */
        fun from(binding: ActivityLoginBinding): LoginActionsHolder {
            val root = binding.root
            return LoginActionsHolder(
                submit = root.findViewById(R.id.submit)!!,
                customerServiceTv = root.findViewById(R.id.customerServiceTv)!!,
                forgotPasswordTv = root.findViewById(R.id.forgotPasswordTv)!!,
                diagnosticLogsTv = root.findViewById(R.id.diagnosticLogsTv)!!
            )
        }
    }
}
