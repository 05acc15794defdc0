/** Stand-in for RDelivery's data-change listener (outside code, not served). */
package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;

public interface DataChangeListener {
  void onDataChange(String key, RDeliveryData oldData, RDeliveryData newData);
}
