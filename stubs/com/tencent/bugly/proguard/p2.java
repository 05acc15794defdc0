/* Stand-in for p2 (outside code, not served): written from its callers (bi's compress/decompress by type). The tree's
   one compressor is ZipCompressor, the one its callers ask for (type 2, the upload body); no other kind is known. */
package com.tencent.bugly.proguard;

public class p2 {
    public static Compressor a(int type) { return type == 2 ? new ZipCompressor() : null; }
}
