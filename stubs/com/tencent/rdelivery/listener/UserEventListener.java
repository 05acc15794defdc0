/** Stand-in for RDelivery's user-event listener (outside code, not served): the tree only registers it. */
package com.tencent.rdelivery.listener;

public interface UserEventListener {}
