/** Stand-in for RFix's config-fetcher interface (outside code, not served): RFix asks it to request the config. */
package com.tencent.rfix.lib.config;

public interface ConfigFetcher {
  void requestConfig();
  default void request() { requestConfig(); }
}
