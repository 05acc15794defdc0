/** Stand-in for RDelivery's one-key data-change listener (outside code, not served). */
package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;

public interface SingleDataChangeListener {
  void onDataChange(RDeliveryData oldData, RDeliveryData newData);
}
