/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class Camera1Enumerator implements livekit.org.webrtc.CameraEnumerator {
    public Camera1Enumerator() {
    }
    public Camera1Enumerator(boolean a0) {
    }
    public livekit.org.webrtc.CameraVideoCapturer createCapturer(java.lang.String a0, livekit.org.webrtc.CameraVideoCapturer.CameraEventsHandler a1) {
        return new livekit.org.webrtc.Camera1Capturer();
    }
    public static int getCameraIndex(java.lang.String a0) {
        return 0;
    }
    public static java.util.List getSupportedFormats(int a0) {
        return new java.util.ArrayList<>();
    }
}
