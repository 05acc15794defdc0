/* Stand-in for the SDK's DiscardReason (outside code, not served): why cached data was dropped. */
package com.tencent.rmonitor.base.reporter;

public enum DiscardReason {
    CACHE_EXPIRE, OVER_LIMIT
}
