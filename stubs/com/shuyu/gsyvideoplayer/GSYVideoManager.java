/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: a video renderer is not
 * rebuilt. Written from its callers: the one manager that knows the player last built (its listener), pauses and
 * resumes it, and closes its fullscreen copy.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer listener;
    private boolean paused;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setListener(StandardGSYVideoPlayer player) {
        listener = player;
    }

    public Object listener() {
        return listener;
    }

    public boolean isPaused() {
        return paused;
    }

    public static void onPause() {
        INSTANCE.paused = true;
    }

    public static void onResume() {
        INSTANCE.paused = false;
    }

    public static void releaseAllVideos() {
        INSTANCE.listener = null;
        INSTANCE.paused = false;
    }

    /** Closes the fullscreen player opened over context's activity; false when none is open. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer p = INSTANCE.listener;
        return p != null && p.getContext() == context && p.quitFullscreen();
    }
}
