/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class Camera2Enumerator implements livekit.org.webrtc.CameraEnumerator {
    public Camera2Enumerator() {
    }
    public Camera2Enumerator(android.content.Context a0) {
    }
    public static java.util.List getSupportedFormats(android.hardware.camera2.CameraManager a0, java.lang.String a1) {
        return new java.util.ArrayList<>();
    }
    public static boolean isSupported(android.content.Context a0) {
        return false;
    }
}
