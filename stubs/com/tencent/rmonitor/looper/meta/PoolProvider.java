/* Stand-in for the SDK's PoolProvider (outside code, not served): makes the pool of one recyclable type on first use. */
package com.tencent.rmonitor.looper.meta;

import com.tencent.bugly.common.utils.RecyclablePool;

public class PoolProvider {
    private final Class<? extends RecyclablePool.Recyclable> type;
    private final int size;
    private RecyclablePool pool;

    public PoolProvider(Class<? extends RecyclablePool.Recyclable> type, int size) {
        this.type = type;
        this.size = size;
    }

    public synchronized RecyclablePool getPool() {
        if (pool == null) pool = new RecyclablePool(type, size);
        return pool;
    }
}
