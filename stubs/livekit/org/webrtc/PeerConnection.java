/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

/**
 * Imitates the WebRTC peer connection with no native session behind it: methods return fixed
 * values or new empty objects and keep no state.
 */
public class PeerConnection {
    public PeerConnection() {
    }
    public boolean addIceCandidate(livekit.org.webrtc.IceCandidate a0) {
        return false;
    }
    public livekit.org.webrtc.RtpTransceiver addTransceiver(livekit.org.webrtc.MediaStreamTrack a0, livekit.org.webrtc.RtpTransceiver.RtpTransceiverInit a1) {
        return new livekit.org.webrtc.RtpTransceiver();
    }
    /**
     * Always null here, whereas WebRTC reports the live state, starting at NEW; iceConnectionState
     * and signalingState also give null.
     */
    public livekit.org.webrtc.PeerConnection.PeerConnectionState connectionState() {
        return null;
    }
    /**
     * WebRTC later reports the result through the observer's success or failure callback; this
     * stub never calls the observer, nor do createOffer and both set-description methods.
     */
    public void createAnswer(livekit.org.webrtc.SdpObserver a0, livekit.org.webrtc.MediaConstraints a1) {
    }
    public livekit.org.webrtc.DataChannel createDataChannel(java.lang.String a0, livekit.org.webrtc.DataChannel.Init a1) {
        return new livekit.org.webrtc.DataChannel();
    }
    public void createOffer(livekit.org.webrtc.SdpObserver a0, livekit.org.webrtc.MediaConstraints a1) {
    }
    public void dispose() {
    }
    /**
     * WebRTC gives null before a local description is set; this stub always gives a new empty one,
     * as getRemoteDescription does.
     */
    public livekit.org.webrtc.SessionDescription getLocalDescription() {
        return new livekit.org.webrtc.SessionDescription();
    }
    public java.util.List getReceivers() {
        return new java.util.ArrayList<>();
    }
    public livekit.org.webrtc.SessionDescription getRemoteDescription() {
        return new livekit.org.webrtc.SessionDescription();
    }
    public java.util.List getSenders() {
        return new java.util.ArrayList<>();
    }
    /**
     * Never invokes the callback, unlike WebRTC, which delivers a stats report.
     */
    public void getStats(livekit.org.webrtc.RTCStatsCollectorCallback a0) {
    }
    public void getStats(livekit.org.webrtc.RtpReceiver a0, livekit.org.webrtc.RTCStatsCollectorCallback a1) {
    }
    public void getStats(livekit.org.webrtc.RtpSender a0, livekit.org.webrtc.RTCStatsCollectorCallback a1) {
    }
    public java.util.List getTransceivers() {
        return new java.util.ArrayList<>();
    }
    public livekit.org.webrtc.PeerConnection.IceConnectionState iceConnectionState() {
        return null;
    }
    public boolean removeTrack(livekit.org.webrtc.RtpSender a0) {
        return false;
    }
    public boolean setConfiguration(livekit.org.webrtc.PeerConnection.RTCConfiguration a0) {
        return false;
    }
    public void setLocalDescription(livekit.org.webrtc.SdpObserver a0, livekit.org.webrtc.SessionDescription a1) {
    }
    public void setRemoteDescription(livekit.org.webrtc.SdpObserver a0, livekit.org.webrtc.SessionDescription a1) {
    }
    public livekit.org.webrtc.PeerConnection.SignalingState signalingState() {
        return null;
    }
    public static class AdapterType {
        public AdapterType() {
        }
    }
    public static class BundlePolicy {
        public BundlePolicy() {
        }
    }
    public static class CandidateNetworkPolicy {
        public CandidateNetworkPolicy() {
        }
    }
    public enum ContinualGatheringPolicy {
        GATHER_CONTINUALLY;
    }
    public enum IceConnectionState {
        CHECKING, CLOSED;
    }
    public static class IceGatheringState {
        public IceGatheringState() {
        }
    }
    public static class IceServer {
        public IceServer() {
        }
        public static livekit.org.webrtc.PeerConnection.IceServer.Builder builder(java.lang.String a0) {
            return new livekit.org.webrtc.PeerConnection.IceServer.Builder();
        }
        public static livekit.org.webrtc.PeerConnection.IceServer.Builder builder(java.util.List a0) {
            return new livekit.org.webrtc.PeerConnection.IceServer.Builder();
        }
        public static class Builder {
            public Builder() {
            }
            public livekit.org.webrtc.PeerConnection.IceServer createIceServer() {
                return new livekit.org.webrtc.PeerConnection.IceServer();
            }
            /**
             * The setters ignore their arguments, so createIceServer yields a server with no URLs
             * or credentials.
             */
            public livekit.org.webrtc.PeerConnection.IceServer.Builder setPassword(java.lang.String a0) {
                return this;
            }
            public livekit.org.webrtc.PeerConnection.IceServer.Builder setTlsAlpnProtocols(java.util.List a0) {
                return this;
            }
            public livekit.org.webrtc.PeerConnection.IceServer.Builder setTlsEllipticCurves(java.util.List a0) {
                return this;
            }
            public livekit.org.webrtc.PeerConnection.IceServer.Builder setUsername(java.lang.String a0) {
                return this;
            }
        }
    }
    public enum IceTransportsType {
        RELAY;
    }
    public static class KeyType {
        public KeyType() {
        }
    }
    public interface Observer {
    }
    public enum PeerConnectionState {
        CLOSED, CONNECTED, FAILED, NEW;
    }
    public static class PortPrunePolicy {
        public PortPrunePolicy() {
        }
    }
    public static class RTCConfiguration {
        public boolean audioJitterBufferFastAccelerate;
        public int audioJitterBufferMaxPackets;
        public livekit.org.webrtc.PeerConnection.BundlePolicy bundlePolicy;
        public livekit.org.webrtc.PeerConnection.CandidateNetworkPolicy candidateNetworkPolicy;
        public livekit.org.webrtc.RtcCertificatePem certificate;
        public livekit.org.webrtc.PeerConnection.ContinualGatheringPolicy continualGatheringPolicy;
        public livekit.org.webrtc.CryptoOptions cryptoOptions;
        public boolean disableIPv6OnWifi;
        public boolean enableCpuOveruseDetection;
        public boolean enableDscp;
        public boolean enableIceGatheringOnAnyAddressPorts;
        public boolean enableImplicitRollback;
        public int iceBackupCandidatePairPingInterval;
        public int iceCandidatePoolSize;
        public java.lang.Integer iceCheckIntervalStrongConnectivityMs;
        public java.lang.Integer iceCheckIntervalWeakConnectivityMs;
        public java.lang.Integer iceCheckMinInterval;
        public int iceConnectionReceivingTimeout;
        public java.util.List iceServers = new java.util.ArrayList<>();
        public livekit.org.webrtc.PeerConnection.IceTransportsType iceTransportsType;
        public java.lang.Integer iceUnwritableMinChecks;
        public java.lang.Integer iceUnwritableTimeMs;
        public livekit.org.webrtc.PeerConnection.KeyType keyType;
        public int maxIPv6Networks;
        public livekit.org.webrtc.PeerConnection.AdapterType networkPreference;
        public boolean offerExtmapAllowMixed;
        public int portAllocatorFlags;
        public int portAllocatorMaxPort;
        public int portAllocatorMinPort;
        public boolean presumeWritableWhenFullyRelayed;
        public boolean pruneTurnPorts;
        public livekit.org.webrtc.PeerConnection.RtcpMuxPolicy rtcpMuxPolicy;
        public java.lang.Integer screencastMinBitrate;
        public livekit.org.webrtc.PeerConnection.SdpSemantics sdpSemantics;
        public java.lang.Integer stableWritableConnectionPingIntervalMs;
        public java.lang.Integer stunCandidateKeepaliveIntervalMs;
        public boolean surfaceIceCandidatesOnIceTransportTypeChanged;
        public boolean suspendBelowMinBitrate;
        public livekit.org.webrtc.PeerConnection.TcpCandidatePolicy tcpCandidatePolicy;
        public livekit.org.webrtc.TurnCustomizer turnCustomizer;
        public java.lang.String turnLoggingId;
        public livekit.org.webrtc.PeerConnection.PortPrunePolicy turnPortPrunePolicy;
        public RTCConfiguration() {
        }
        /**
         * The list is ignored and iceServers stays empty, unlike WebRTC, which keeps the servers
         * passed in.
         */
        public RTCConfiguration(java.util.List a0) {
        }
    }
    public static class RtcpMuxPolicy {
        public RtcpMuxPolicy() {
        }
    }
    public enum SdpSemantics {
        UNIFIED_PLAN;
    }
    public enum SignalingState {
        CLOSED, HAVE_LOCAL_OFFER;
    }
    public static class TcpCandidatePolicy {
        public TcpCandidatePolicy() {
        }
    }
}
