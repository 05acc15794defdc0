/*
 * Declares Activity.testCrash, an extension function with an empty body.
 */
package com.telrotro.app.exs

import android.app.Activity

fun Activity.testCrash() {

}
