/** Stand-in for RDelivery's SingleReqResultListener (outside code, not served): a request-result listener. */
package com.tencent.rdelivery.listener;

public interface SingleReqResultListener extends ReqResultListener {}
