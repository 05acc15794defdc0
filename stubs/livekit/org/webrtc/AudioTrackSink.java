/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public interface AudioTrackSink {
    default void onData(java.nio.ByteBuffer a0, int a1, int a2, int a3, int a4, long a5) {
    }
}
