/** Stand-in for RFix's connection helper (outside code, not served): disconnects a connection if there is one. */
package com.tencent.rfix.loader.util;

import java.net.HttpURLConnection;

public class ConnectionUtils {
  public static void disconnect(HttpURLConnection connection) {
    if (connection != null) connection.disconnect();
  }
}
