/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Result callback of every asynchronous call. The in-process IM calls it synchronously, on the
 * calling thread, exactly once: onSuccess with the result or onError with a non-zero code.
 */
package io.openim.android.sdk.listener;

public interface OnBase<T> {
    void onSuccess(T data);

    default void onError(int code, String error) {
    }
}
