/** Stand-in for RDelivery's HttpsURLConnection network (outside code, not served): the device's network status. */
package com.tencent.rdelivery.dependencyimpl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.tencent.raft.standard.net.IRNetwork;

/**
 * Unlike RDelivery's class, this stub sends no requests; it only reports network status.
 */
public class HttpsURLConnectionNetwork {
  private final Context context;

  public HttpsURLConnectionNetwork(Context context) { this.context = context; }

  public IRNetwork.NetworkStatus getNetworkStatus() {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) return IRNetwork.NetworkStatus.NONE;
    return info.getType() == ConnectivityManager.TYPE_WIFI ? IRNetwork.NetworkStatus.WIFI : IRNetwork.NetworkStatus.MOBILE;
  }
}
