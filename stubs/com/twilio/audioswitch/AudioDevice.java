/*
 * Stand-in for the audioswitch fork that LiveKit calls (com.github.davidliu:audioswitch, not served): a device
 * with an earpiece and a loudspeaker and no headset; no audio is routed.
 * An audio output device by its kind and name.
 */
package com.twilio.audioswitch;

public abstract class AudioDevice {
    private final String name;

    AudioDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static final class BluetoothHeadset extends AudioDevice {
        public BluetoothHeadset(String name) {
            super(name);
        }
    }

    public static final class WiredHeadset extends AudioDevice {
        public WiredHeadset(String name) {
            super(name);
        }
    }

    public static final class Earpiece extends AudioDevice {
        public Earpiece(String name) {
            super(name);
        }
    }

    public static final class Speakerphone extends AudioDevice {
        public Speakerphone(String name) {
            super(name);
        }
    }
}
