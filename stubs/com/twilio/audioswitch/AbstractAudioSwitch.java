/*
 * Stand-in for the audioswitch fork that LiveKit calls (com.github.davidliu:audioswitch, not served): a device
 * with an earpiece and a loudspeaker and no headset; no audio is routed.
 * Keeps the devices, the selected one and the settings, and tells its listener when they change.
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
    private boolean manageAudioFocus = true;
    private boolean forceHandleAudioRouting;
    private int audioMode = AudioManager.MODE_IN_COMMUNICATION;
    private int focusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    private int audioStreamType = AudioManager.STREAM_VOICE_CALL;
    private int audioAttributeUsageType;
    private int audioAttributeContentType;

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
        this.manageAudioFocus = manageAudioFocus;
    }

    public void setForceHandleAudioRouting(boolean forceHandleAudioRouting) {
        this.forceHandleAudioRouting = forceHandleAudioRouting;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void setAudioAttributeUsageType(int audioAttributeUsageType) {
        this.audioAttributeUsageType = audioAttributeUsageType;
    }

    public void setAudioAttributeContentType(int audioAttributeContentType) {
        this.audioAttributeContentType = audioAttributeContentType;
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
