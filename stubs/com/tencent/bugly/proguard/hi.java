/* Stand-in for Bugly's obfuscated class hi (outside code, not served): o1's wake-lock tracker, keeping the wake locks it is given (a release names only a token, which no record carries). The callers give no clue how its three lists differ: all records are in the first (d), the others are empty. */
package com.tencent.bugly.proguard;

import android.os.IBinder;

import java.util.ArrayList;

public class hi {
    public Object g;
    public final ArrayList<w0> records = new ArrayList<>();

    public hi(Object first, Object second, Object third) {}

    public void a(IBinder token) {}

    public synchronized void a(gi wakeLock) {
        records.add(new w0(wakeLock.k, System.currentTimeMillis()));
    }

    public void b(long now) {}

    public synchronized int a(long now) { return records.size(); }

    public synchronized ArrayList<w0> d(long now) { return new ArrayList<>(records); }

    public ArrayList<w0> e(long now) { return new ArrayList<>(); }

    public ArrayList<w0> c(long now) { return new ArrayList<>(); }
}
