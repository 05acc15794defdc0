/** Stand-in for RFix's patch-loader interface (outside code, not served): what LoadEngine and TinkerPatchLoader use. */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import java.io.File;

public interface IPatchLoader {
  String getName();
  void setApplication(Application application);
  boolean load(RFixLoadResult result);
  boolean tryRecoverFromDir(File patchDirectory);
  boolean supportsRemoteLoad();
  default void init(Application application) { setApplication(application); }
  default boolean tryLoad() { return false; }
}
