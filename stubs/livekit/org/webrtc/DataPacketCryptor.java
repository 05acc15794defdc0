/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class DataPacketCryptor {
    public DataPacketCryptor() {
    }
    public byte[] decrypt(java.lang.String a0, livekit.org.webrtc.DataPacketCryptor.EncryptedPacket a1) {
        return new byte[0];
    }
    public void dispose() {
    }
    public livekit.org.webrtc.DataPacketCryptor.EncryptedPacket encrypt(java.lang.String a0, int a1, byte[] a2) {
        return new livekit.org.webrtc.DataPacketCryptor.EncryptedPacket();
    }
    public static class EncryptedPacket {
        public byte[] iv;
        public int keyIndex;
        public byte[] payload;
        public EncryptedPacket() {
        }
        public EncryptedPacket(byte[] a0, byte[] a1, int a2) {
        }
    }
}
