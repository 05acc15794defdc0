/*
 * Stand-in for the audioswitch fork that LiveKit calls (com.github.davidliu:audioswitch, not served): a device
 * with an earpiece and a loudspeaker and no headset; no audio is routed.
 * The LegacyAudioSwitch kind of switch: the same device.
 */
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class LegacyAudioSwitch extends AbstractAudioSwitch {
    public LegacyAudioSwitch(Context context, boolean loggingEnabled, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener,
              List<Class<? extends AudioDevice>> preferredDeviceList) {
        super(context, loggingEnabled, audioFocusChangeListener, preferredDeviceList);
    }
}
