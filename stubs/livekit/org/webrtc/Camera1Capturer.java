/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class Camera1Capturer implements livekit.org.webrtc.CameraVideoCapturer {
    public Camera1Capturer() {
    }
    public void changeCaptureFormat(int a0, int a1, int a2) {
    }
    public void dispose() {
    }
    public void initialize(livekit.org.webrtc.SurfaceTextureHelper a0, android.content.Context a1, livekit.org.webrtc.CapturerObserver a2) {
    }
    public boolean isScreencast() {
        return false;
    }
    public void startCapture(int a0, int a1, int a2) {
    }
    public void stopCapture() {
    }
    public void switchCamera(livekit.org.webrtc.CameraVideoCapturer.CameraSwitchHandler a0) {
    }
    public void switchCamera(livekit.org.webrtc.CameraVideoCapturer.CameraSwitchHandler a0, java.lang.String a1) {
    }
}
