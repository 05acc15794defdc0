/** Stand-in for RDelivery's local-data-ready listener (outside code, not served). */
package com.tencent.rdelivery.listener;

public interface LocalDataInitListener {
  void onInitFinish();
}
