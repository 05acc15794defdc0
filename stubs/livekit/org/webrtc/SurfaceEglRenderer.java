/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: a renderer that draws nothing; no media flows.
 * The EGL renderer of a surface: it tells its events of the first frame and size, and draws nothing.
 */
package livekit.org.webrtc;

import android.graphics.SurfaceTexture;

public class SurfaceEglRenderer extends EglRenderer {
    private RendererCommon.RendererEvents rendererEvents;
    private boolean firstFrameRendered;
    private int rotatedWidth;
    private int rotatedHeight;
    private int rotation;

    public SurfaceEglRenderer(String name) {
        super(name);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes,
                     RendererCommon.GlDrawer drawer) {
        this.rendererEvents = rendererEvents;
        firstFrameRendered = false;
        init(sharedContext, configAttributes, drawer);
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
    }

    public void releaseEglSurface(Runnable completionCallback) {
        completionCallback.run();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (rendererEvents == null) return;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            rendererEvents.onFirstFrameRendered();
        }
        if (frame.getRotatedWidth() != rotatedWidth || frame.getRotatedHeight() != rotatedHeight
                || frame.getRotation() != rotation) {
            rotatedWidth = frame.getRotatedWidth();
            rotatedHeight = frame.getRotatedHeight();
            rotation = frame.getRotation();
            rendererEvents.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), rotation);
        }
    }
}
