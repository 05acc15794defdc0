/** Stand-in for RDelivery's MultiKeysReqResultListener (outside code, not served): a request-result listener. */
package com.tencent.rdelivery.listener;

public interface MultiKeysReqResultListener extends ReqResultListener {}
