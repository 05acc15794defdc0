/* Stand-in for Compressor (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface Compressor {
    default byte[] compress(byte[] p0) throws Exception  { return null; }
    default byte[] decompress(byte[] p0) throws Exception  { return null; }
}
