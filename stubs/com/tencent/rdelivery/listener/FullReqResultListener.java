/** Stand-in for RDelivery's full-pull listener (outside code, not served): success without the items. */
package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;
import java.util.List;

public interface FullReqResultListener extends ReqResultListener {
  void onSuccess();

  @Override
  default void onSuccess(List<RDeliveryData> remained, List<RDeliveryData> updated, List<RDeliveryData> deleted) {
    onSuccess();
  }
}
