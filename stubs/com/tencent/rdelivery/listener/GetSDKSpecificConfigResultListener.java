/** Stand-in for RDelivery's SDK-config listener (outside code, not served). */
package com.tencent.rdelivery.listener;

import org.json.JSONObject;

public interface GetSDKSpecificConfigResultListener {
  void onSuccess(JSONObject config);
  void onFail(String reason);
}
