/** Stand-in for RDelivery's request-result listener (outside code, not served): the config items a pull returned. */
package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;
import java.util.List;

public interface ReqResultListener {
  void onSuccess(List<RDeliveryData> remainedDatas, List<RDeliveryData> updatedDatas, List<RDeliveryData> deletedDatas);
  void onFail(String reason);
}
