/**
 * Stand-in for the build of Tinker's TinkerApplication that RFixApplication extends (obfuscated, with a 5-argument
 * constructor; the served tinker-android-loader has neither): it keeps the Tinker flags, and attachBaseContext hands
 * the base context with the start time and the elapsed time to onBaseContextAttached. a_3 is the load-result intent,
 * b_3 the class loader the application is created with.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public abstract class TinkerApplication extends Application {
  protected final int tinkerFlags;
  protected final String delegateClassName;
  protected final String loaderClassName;
  protected final boolean tinkerLoadVerifyFlag;
  protected final boolean useDelegateLastClassLoader;
  protected Intent a_3;
  protected ClassLoader b_3;

  protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
      boolean tinkerLoadVerifyFlag, boolean useDelegateLastClassLoader) {
    this.tinkerFlags = tinkerFlags;
    this.delegateClassName = delegateClassName;
    this.loaderClassName = loaderClassName;
    this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    this.useDelegateLastClassLoader = useDelegateLastClassLoader;
  }

  @Override
  protected void attachBaseContext(Context base) {
    long start = System.currentTimeMillis();
    long elapsed = SystemClock.elapsedRealtime();
    super.attachBaseContext(base);
    onBaseContextAttached(base, start, elapsed);
  }

  protected void onBaseContextAttached(Context base, long applicationStartMillisTime, long applicationStartElapsedTime) {}
}
