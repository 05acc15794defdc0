/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: a video renderer is not
 * rebuilt. Written from its callers: a view that shows the video's cover with back and fullscreen buttons, keeps
 * its URL and options, opens a fullscreen copy in the activity's content view and is released. It decodes no video.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private String url;
    private GSYSampleCallBack callBack;
    private StandardGSYVideoPlayer fullscreenCopy;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        backButton = button(context, Gravity.TOP | Gravity.START, 0xFF9E9E9E);
        fullscreenButton = button(context, Gravity.BOTTOM | Gravity.END, Color.WHITE);
    }

    private ImageView button(Context context, int gravity, int color) {
        ImageView v = new ImageView(context);
        v.setImageDrawable(new ColorDrawable(color));
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(v, new LayoutParams(size, size, gravity));
        return v;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isLockLand() {
        return lockLand;
    }

    public boolean isAutoFullWithSize() {
        return autoFullWithSize;
    }

    public String getUrl() {
        return url;
    }

    /** Applied by GSYVideoOptionBuilder.build. */
    public void apply(String url, View thumb, boolean lockLand, boolean autoFullWithSize, GSYSampleCallBack callBack) {
        this.url = url;
        this.lockLand = lockLand;
        this.autoFullWithSize = autoFullWithSize;
        this.callBack = callBack;
        if (thumb != null) {
            if (thumb.getParent() instanceof ViewGroup) ((ViewGroup) thumb.getParent()).removeView(thumb);
            addView(thumb, 0, new LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }
        GSYVideoManager.instance().setListener(this);
        if (callBack != null) callBack.onPrepared(url);
    }

    /** Opens a fullscreen copy over the activity's content; null when the activity has no content view. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (!(context instanceof Activity)) return null;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) return null;
        StandardGSYVideoPlayer copy = new StandardGSYVideoPlayer(context);
        copy.apply(url, null, lockLand, autoFullWithSize, null);
        content.addView(copy, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        fullscreenCopy = copy;
        GSYVideoManager.instance().setListener(this);
        if (callBack != null) callBack.onEnterFullscreen(url);
        return copy;
    }

    /** Lets go of the player: closes its fullscreen copy and leaves the manager if it is its listener. */
    public void release() {
        quitFullscreen();
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.releaseAllVideos();
    }

    /** Closes the fullscreen copy; false when none is open. */
    public boolean quitFullscreen() {
        StandardGSYVideoPlayer copy = fullscreenCopy;
        if (copy == null) return false;
        if (copy.getParent() instanceof ViewGroup) ((ViewGroup) copy.getParent()).removeView(copy);
        fullscreenCopy = null;
        if (callBack != null) callBack.onQuitFullscreen(url);
        return true;
    }
}
