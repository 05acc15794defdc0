/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class DataChannel {
    public DataChannel() {
    }
    public long bufferedAmount() {
        return 0;
    }
    public void close() {
    }
    public void dispose() {
    }
    public int id() {
        return 0;
    }
    public java.lang.String label() {
        return "";
    }
    public void registerObserver(livekit.org.webrtc.DataChannel.Observer a0) {
    }
    public boolean send(livekit.org.webrtc.DataChannel.Buffer a0) {
        return false;
    }
    public livekit.org.webrtc.DataChannel.State state() {
        return null;
    }
    public void unregisterObserver() {
    }
    public static class Buffer {
        public java.nio.ByteBuffer data;
        public Buffer() {
        }
        public Buffer(java.nio.ByteBuffer a0, boolean a1) {
        }
    }
    public static class Init {
        public Init() {
        }
    }
    public interface Observer {
        default void onMessage(livekit.org.webrtc.DataChannel.Buffer a0) {
        }
    }
    public enum State {
        OPEN;
    }
}
