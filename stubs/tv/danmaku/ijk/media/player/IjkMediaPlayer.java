/*
 * Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer, which no registry here serves (native).
 * Only the two log-level constants that ShyApplication.setIJKLogLevel passes on; their values follow
 * android.util.Log's priorities, as ijkplayer's do.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
  public static final int IJK_LOG_ERROR = 6;
  public static final int IJK_LOG_SILENT = 8;

  private IjkMediaPlayer() {}
}
