/*
 * Stand-in for com.tencent.rfix.entry.DefaultRFixApplicationLike of Tencent RFix, which the tree lacks and no
 * registry here serves (the real one comes with a later issue). Only createApplicationLike(application), which
 * ShyApplication.initRFix passes to RFixInitializer: it wraps the application.
 */
package com.tencent.rfix.entry;

import android.app.Application;

public class DefaultRFixApplicationLike {
  private final Application application;

  private DefaultRFixApplicationLike(Application application) {
    this.application = application;
  }

  public static DefaultRFixApplicationLike createApplicationLike(Application application) {
    return new DefaultRFixApplicationLike(application);
  }

  public Application getApplication() {
    return application;
  }
}
