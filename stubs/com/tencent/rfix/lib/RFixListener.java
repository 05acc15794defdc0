/** Stand-in for RFix's listener (outside code, not served): receives the events RFix's ListenerManager dispatches. */
package com.tencent.rfix.lib;

public interface RFixListener {
  void onEvent(int type, int code, Object event);
}
