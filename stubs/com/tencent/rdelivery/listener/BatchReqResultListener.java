/** Stand-in for RDelivery's BatchReqResultListener (outside code, not served): a request-result listener. */
package com.tencent.rdelivery.listener;

public interface BatchReqResultListener extends ReqResultListener {}
