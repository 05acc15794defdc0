/* Stand-in for the tree Value's CachedValue (outside code, not served): the shared value of one index, written from Value's table. */
package com.tencent.bugly.proguard;

public class CachedValue extends Value {
    public CachedValue(int index) { super(index); }
}
