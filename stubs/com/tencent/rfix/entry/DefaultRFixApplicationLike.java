/**
 * Stand-in for com.tencent.rfix.entry.DefaultRFixApplicationLike of Tencent RFix (not served): the tree's
 * RFixApplicationLike for an application that was not started through RFix's proxy. createApplicationLike takes
 * RFixLoader's load result if the proxy loaded one, or else loads now, as the proxy would.
 */
package com.tencent.rfix.entry;

import android.app.Application;
import com.tencent.rfix.loader.RFixLoader;
import com.tencent.rfix.loader.entity.RFixLoadResult;

public class DefaultRFixApplicationLike extends RFixApplicationLike {
  public DefaultRFixApplicationLike(Application application, RFixLoadResult loadResult) {
    super(application, loadResult);
  }

  public static DefaultRFixApplicationLike createApplicationLike(Application application) {
    RFixLoadResult result = RFixLoader.getLoadResult();
    if (result == null) {
      result = RFixLoader.load(application);
      RFixLoader.init(application);
    }
    return new DefaultRFixApplicationLike(application, result);
  }
}
