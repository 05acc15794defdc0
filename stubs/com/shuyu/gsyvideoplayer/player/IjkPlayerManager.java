/*
 * Stand-in for com.shuyu.gsyvideoplayer.player.IjkPlayerManager of GSYVideoPlayer, which no registry here
 * serves. Only the static log-level setter that ShyApplication.setIJKLogLevel calls: it keeps the level and
 * plays nothing.
 */
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
  private static int logLevel;

  public static void setLogLevel(int level) {
    logLevel = level;
  }

  public static int getLogLevel() {
    return logLevel;
  }
}
