/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class SurfaceTextureHelper {
    public SurfaceTextureHelper() {
    }
    public static livekit.org.webrtc.SurfaceTextureHelper create(java.lang.String a0, livekit.org.webrtc.EglBase.Context a1) {
        return new livekit.org.webrtc.SurfaceTextureHelper();
    }
    public void dispose() {
    }
    public android.os.Handler getHandler() {
        return null;
    }
    public android.graphics.SurfaceTexture getSurfaceTexture() {
        return null;
    }
    public void setFrameRotation(int a0) {
    }
    public void setTextureSize(int a0, int a1) {
    }
    public void startListening(livekit.org.webrtc.VideoSink a0) {
    }
    public void stopListening() {
    }
}
