/** Stand-in for RDelivery's task-config listener (outside code, not served): items by task id. */
package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;
import java.util.Map;

public interface GetRemoteConfigResultListener {
  void onSuccess(Map<Long, RDeliveryData> datas);
  void onFail(String reason);
}
