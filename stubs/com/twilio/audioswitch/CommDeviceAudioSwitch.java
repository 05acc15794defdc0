/*
 * Stand-in for the audioswitch fork that LiveKit calls (com.github.davidliu:audioswitch, not served): a device
 * with an earpiece and a loudspeaker and no headset; no audio is routed.
 * The CommDeviceAudioSwitch kind of switch: the same device.
 */
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class CommDeviceAudioSwitch extends AbstractAudioSwitch {
    public CommDeviceAudioSwitch(Context context, boolean loggingEnabled, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener,
              List<Class<? extends AudioDevice>> preferredDeviceList) {
        super(context, loggingEnabled, audioFocusChangeListener, preferredDeviceList);
    }
}
