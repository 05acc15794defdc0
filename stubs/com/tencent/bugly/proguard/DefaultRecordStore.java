/* Stand-in for Bugly's default record store (outside code, not served): the CacheStore that JsonRecordCache delegates to; it keeps no records, so lookups find none. */
package com.tencent.bugly.proguard;

public class DefaultRecordStore implements CacheStore {
}
