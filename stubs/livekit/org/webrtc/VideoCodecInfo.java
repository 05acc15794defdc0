/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class VideoCodecInfo {
    public java.lang.String name;
    public java.util.Map params = new java.util.HashMap<>();
    public java.util.List scalabilityModes = new java.util.ArrayList<>();
    public VideoCodecInfo() {
    }
}
