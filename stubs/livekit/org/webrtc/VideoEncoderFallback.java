/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class VideoEncoderFallback extends livekit.org.webrtc.WrappedNativeVideoEncoder {
    public VideoEncoderFallback() {
    }
    public VideoEncoderFallback(livekit.org.webrtc.VideoEncoder a0, livekit.org.webrtc.VideoEncoder a1) {
    }
}
