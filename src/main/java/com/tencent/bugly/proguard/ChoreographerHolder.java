/*
 * Gives access to the main-thread Choreographer, held only through a weak reference and fetched
 * again when needed. getChoreographer reuses the cached instance or calls initChoreographer, which
 * can only succeed on the main looper's thread. postFrameCallback and removeFrameCallback both go
 * through getChoreographer and do nothing when no instance is available. Fetches that throw are
 * counted, and once MAX_RETRY_COUNT of them have happened, no further attempts are made.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.view.Choreographer;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;

public class ChoreographerHolder {
    public static final String TAG = "";

    /**
     * 最大失败重试次数
     */
    public static final int MAX_RETRY_COUNT = 10;

    /**
     * Choreographer获取失败的次数
     */
    public int failCount = 0;

    /**
     * A weak reference, so this holder does not keep the Choreographer reachable; once it is
     * cleared, getChoreographer fetches it again.
     */
    public WeakReference<Choreographer> choreographerRef = null;

    /**
     * Tries one fetch at construction; when built off the main thread, the reference stays null
     * until a later call runs on the main thread.
     */
    public ChoreographerHolder() {
        initChoreographer();
    }

    /**
     * Choreographer保活
     *
     * @return 获取到的Choreographer对象
     */
    public Choreographer getChoreographer() {
        Choreographer choreographer = choreographerRef == null ? null : choreographerRef.get();

        // Calls made off the main thread return null without raising failCount, so only thrown
        // fetches use up the 10 retries.
        if (choreographer == null && failCount < MAX_RETRY_COUNT) {
            choreographer = initChoreographer();
        }
        return choreographer;
    }

    /**
     * 对Choreographer.postFrameCallback方法进行包装
     */
    public void postFrameCallback(Choreographer.FrameCallback callback) {
        Choreographer choreographer = getChoreographer();

        if (choreographer != null) {
            try {
                // Anything thrown here is logged and swallowed, so callers never see a failure to
                // post.
                choreographer.postFrameCallback(callback);
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
            }
        }
    }

    /**
     * 对Choreographer.getInstance方法进行包装
     *
     * @return 初始化得到的Choreographer
     */
    public final Choreographer initChoreographer() {
        Choreographer choreographer = null;

        // 必须要求是在UI Thread中进行初始化
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                choreographer = Choreographer.getInstance();
                choreographerRef = new WeakReference<>(choreographer);

            } catch (Throwable t) {
                // 失败次数加一
                failCount++;
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + failCount + StringLookup._se_v1("").intern(), t);
            }
        }

        return choreographer;
    }

    /**
     * 对Choreographer.removeFrameCallback方法进行包装
     */
    public void removeFrameCallback(Choreographer.FrameCallback callback) {
        Choreographer choreographer = getChoreographer();

        if (choreographer != null) {
            try {
                choreographer.removeFrameCallback(callback);
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
            }
        }
    }
}
