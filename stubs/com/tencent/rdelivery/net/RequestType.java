/** Stand-in for RDelivery's request kinds (outside code, not served). */
package com.tencent.rdelivery.net;

public enum RequestType { PULL, DELETE, CLEAR_ALL }
