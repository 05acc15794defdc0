/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: a video renderer is not
 * rebuilt. Written from its callers: collects a player's options and applies them in build.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private View thumb;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private String url;
    private GSYSampleCallBack callBack;

    public GSYVideoOptionBuilder setThumbImageView(View thumb) {
        this.thumb = thumb;
        return this;
    }

    /**
     * The touch option is ignored in this stub, unlike GSYVideoPlayer, which applies it to the
     * player.
     */
    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    /**
     * Auto-rotation is ignored in this stub, unlike GSYVideoPlayer, which turns the screen to
     * follow the device.
     */
    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotate) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean need) {
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Caching is ignored in this stub, unlike GSYVideoPlayer, which caches the video while it
     * plays.
     */
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) {
        return this;
    }

    /**
     * The title is dropped in this stub, unlike GSYVideoPlayer, which shows it in the player.
     */
    public GSYVideoOptionBuilder setVideoTitle(String title) {
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.apply(url, thumb, lockLand, autoFullWithSize, callBack);
    }
}
