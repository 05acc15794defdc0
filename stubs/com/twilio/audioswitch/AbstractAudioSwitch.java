/*
 * Stand-in for the audioswitch fork that LiveKit calls (com.github.davidliu:audioswitch, not served): a device
 * with an earpiece and a loudspeaker and no headset; no audio is routed.
 * Keeps the devices and the selected one, and tells its listener when they change; the audio settings route nothing.
 */
package com.twilio.audioswitch;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class AbstractAudioSwitch {
    private final List<AudioDevice> devices = Arrays.asList(new AudioDevice.Earpiece("Earpiece"), new AudioDevice.Speakerphone("Speakerphone"));
    private List<Class<? extends AudioDevice>> preferredDeviceList;
    private Function2<? super List<? extends AudioDevice>, ? super AudioDevice, Unit> listener;
    private AudioDevice selected;

    protected AbstractAudioSwitch(Context context, boolean loggingEnabled,
                                  AudioManager.OnAudioFocusChangeListener audioFocusChangeListener,
                                  List<Class<? extends AudioDevice>> preferredDeviceList) {
        this.preferredDeviceList = preferredDeviceList;
    }

    public void start(Function2<? super List<? extends AudioDevice>, ? super AudioDevice, Unit> listener) {
        this.listener = listener;
        if (selected == null) selected = preferred();
        notifyListener();
    }

    public void activate() {
    }

    public void stop() {
        listener = null;
    }

    public void selectDevice(AudioDevice device) {
        selected = device != null && devices.contains(device) ? device : preferred();
        notifyListener();
    }

    public List<AudioDevice> getAvailableAudioDevices() {
        return new ArrayList<>(devices);
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    public void setPreferredDeviceList(List<Class<? extends AudioDevice>> preferredDeviceList) {
        this.preferredDeviceList = preferredDeviceList;
    }

    public void setManageAudioFocus(boolean manageAudioFocus) {
    }

    public void setForceHandleAudioRouting(boolean forceHandleAudioRouting) {
    }

    public void setAudioMode(int audioMode) {
    }

    public void setFocusMode(int focusMode) {
    }

    public void setAudioStreamType(int audioStreamType) {
    }

    public void setAudioAttributeUsageType(int audioAttributeUsageType) {
    }

    public void setAudioAttributeContentType(int audioAttributeContentType) {
    }

    /** The first available device of the preferred kinds, else the first available one. */
    private AudioDevice preferred() {
        if (preferredDeviceList != null) {
            for (Class<? extends AudioDevice> kind : preferredDeviceList) {
                for (AudioDevice d : devices) {
                    if (kind.isInstance(d)) return d;
                }
            }
        }
        return devices.get(0);
    }

    private void notifyListener() {
        if (listener != null) listener.invoke(getAvailableAudioDevices(), selected);
    }
}
