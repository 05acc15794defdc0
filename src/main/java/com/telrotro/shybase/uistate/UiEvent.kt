/*
 * A closed set of one-off UI events: navigating to a route, or showing a toast message.
 */
package com.telrotro.shybase.uistate

sealed class UiEvent {
    data class Navigate(val route: String) : UiEvent()
    data class Toast(val message: String) : UiEvent()
}
