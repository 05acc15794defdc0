/*
 * Listener for the permission-granted callback from HasPermissions; onGranted performs no action.
 */
package io.openim.android.ouicore.utils

class PrefetchBluetoothConnectListener : HasPermissions.OnGrantedListener {
    override fun onGranted() {

    }
}
