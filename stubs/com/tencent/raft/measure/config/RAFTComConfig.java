/** Stand-in for Tencent RAFT's component config (outside code, not served): a component name and version. */
package com.tencent.raft.measure.config;

public class RAFTComConfig {
  public final String name;
  public final String version;

  public RAFTComConfig(String name, String version) {
    this.name = name;
    this.version = version;
  }
}
