/** Stand-in for RFix's connection setup (outside code, not served): applies the tree's TlsSocketFactory setup. */
package com.tencent.rfix.loader.net;

import com.tencent.rfix.loader.network.TlsSocketFactory;
import java.net.HttpURLConnection;

public class ConnectionHelper {
  public static void setup(HttpURLConnection connection) { TlsSocketFactory.configureConnection(connection); }
}
