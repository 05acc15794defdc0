/* Stand-in for InspectUUID (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.meta;

public class InspectUUID extends com.tencent.bugly.common.utils.RecyclablePool.Recyclable {
    public java.lang.String className;
    public java.lang.String digest;
    public java.lang.String uuid;
    public java.lang.ref.WeakReference<Object> weakObj;
}
