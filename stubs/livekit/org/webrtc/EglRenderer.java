/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: a renderer that draws nothing; no media flows.
 * Renders frames to an EGL surface in WebRTC; here it keeps its settings and frame listeners and draws nothing.
 */
package livekit.org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(android.graphics.Bitmap frame);
    }

    protected final String name;
    protected final List<FrameListener> frameListeners = new ArrayList<>();
    protected float fpsReduction = Float.POSITIVE_INFINITY;
    protected boolean mirror;
    protected float layoutAspectRatio;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
    }

    public void release() {
        frameListeners.clear();
    }

    public void addFrameListener(FrameListener listener, float scale) {
        frameListeners.add(listener);
    }

    public void addFrameListener(FrameListener listener, float scale, RendererCommon.GlDrawer drawer) {
        frameListeners.add(listener);
    }

    public void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setFpsReduction(float fps) {
        this.fpsReduction = fps;
    }

    public void disableFpsReduction() {
        setFpsReduction(Float.POSITIVE_INFINITY);
    }

    public void pauseVideo() {
        setFpsReduction(0f);
    }

    public void clearImage() {
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }
}
