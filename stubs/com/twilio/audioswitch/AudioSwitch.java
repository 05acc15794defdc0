/*
 * Stand-in for the audioswitch fork that LiveKit calls (com.github.davidliu:audioswitch, not served): a device
 * with an earpiece and a loudspeaker and no headset; no audio is routed.
 * The AudioSwitch kind of switch: the same device.
 */
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class AudioSwitch extends AbstractAudioSwitch {
    public AudioSwitch(Context context, boolean loggingEnabled, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener,
              List<Class<? extends AudioDevice>> preferredDeviceList) {
        super(context, loggingEnabled, audioFocusChangeListener, preferredDeviceList);
    }
}
