/*
 * Stand-in for com.tencent.rfix.lib.RFixInitializer of Tencent RFix (the tree's partial copy in
 * src/com/tencent/rfix/lib needs the RFix SDK's own types; the real one comes with a later issue). Only
 * initialize(applicationLike, params), which ShyApplication.initRFix calls: it keeps its arguments and loads
 * no patch.
 */
package com.tencent.rfix.lib;

import com.tencent.rfix.entry.DefaultRFixApplicationLike;

public class RFixInitializer {
  private static DefaultRFixApplicationLike applicationLike;
  private static RFixParams params;

  public static void initialize(DefaultRFixApplicationLike like, RFixParams rFixParams) {
    applicationLike = like;
    params = rFixParams;
  }
}
