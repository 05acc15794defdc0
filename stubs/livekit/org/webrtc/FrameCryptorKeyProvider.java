/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class FrameCryptorKeyProvider {
    public FrameCryptorKeyProvider() {
    }
    public byte[] exportKey(java.lang.String a0, int a1) {
        return new byte[0];
    }
    public byte[] exportSharedKey(int a0) {
        return new byte[0];
    }
    public byte[] ratchetKey(java.lang.String a0, int a1) {
        return new byte[0];
    }
    public byte[] ratchetSharedKey(int a0) {
        return new byte[0];
    }
    public boolean setKey(java.lang.String a0, int a1, byte[] a2) {
        return false;
    }
    public boolean setSharedKey(int a0, byte[] a1) {
        return false;
    }
    public void setSifTrailer(byte[] a0) {
    }
}
