/* Stand-in for StorageConfig (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class StorageConfig {
    public android.content.Context context;
    public java.lang.String path;
}
