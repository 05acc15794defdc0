/* Stand-in for the SDK's RecyclablePool (outside code, not served): keeps up to a given number of reset objects for reuse. */
package com.tencent.bugly.common.utils;

import java.util.ArrayDeque;

public class RecyclablePool {
    /** An object that a pool can take back; reset() clears it. */
    public abstract static class Recyclable {
        public void reset() {}
    }

    private final ArrayDeque<Recyclable> free = new ArrayDeque<>();
    private final int max;

    public RecyclablePool(Class<? extends Recyclable> type, int max) {
        this.max = max;
    }

    public synchronized Recyclable obtain(Class<? extends Recyclable> type) {
        Recyclable r = free.poll();
        if (r != null) return r;
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public synchronized void recycle(Recyclable r) {
        if (r == null) return;
        r.reset();
        if (free.size() < max) free.push(r);
    }
}
