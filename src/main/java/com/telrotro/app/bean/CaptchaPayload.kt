/*
 * Mutable holder for a captcha's id and img strings, both initially null.
 */
package com.telrotro.app.bean

class CaptchaPayload {
    var id: String? = null
    var img: String? = null
}
