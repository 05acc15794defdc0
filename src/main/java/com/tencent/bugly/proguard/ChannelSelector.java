/*
 * Picks one of three monitoring channels from cached config flags and keeps that pick for the life
 * of the object. selectChannel reads three enabled flags through ConfigProxy and returns a
 * fallback string when none is on. Otherwise it returns a channel already flagged through
 * resolveChannel, or draws one at random from collectChannels and records it in one of the three
 * picked fields. Those fields are the state shared between selectChannel and resolveChannel, so
 * later calls repeat the first choice. hasOtherActive and isSpecialProcess are separate checks
 * against ChannelChecker and the current process name.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.base.config.ConfigProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class ChannelSelector {

    public static final String TAG = "";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile ChannelSelector instance;

    /**
     * The picked flags are written by selectChannel and read by resolveChannel; once one is true,
     * selectChannel stops drawing at random.
     */
    public boolean secondChannelPicked = false;

    public boolean firstChannelPicked = false;

    public boolean thirdChannelPicked = false;

    public ChannelSelector() {
    }

    public static ChannelSelector getInstance() {
        if (instance == null) {
            synchronized (ChannelSelector.class) {
                if (instance == null) {
                    instance = new ChannelSelector();
                }
            }
        }
        return instance;
    }

    /**
     * Adds one name per true argument, in argument order, so the list holds 0 to 3 entries;
     * selectChannel only calls this after anyFlag has confirmed that at least one argument is
     * true.
     */
    public final ArrayList<String> collectChannels(boolean bool1, boolean bool2, boolean bool3) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (bool1) {
            arrayList.add(StringLookup._se_v1("").intern());
        }
        if (bool2) {
            arrayList.add(StringLookup._se_v1("").intern());
        }
        if (bool3) {
            arrayList.add(StringLookup._se_v1("").intern());
        }
        return arrayList;
    }

    /**
     * Checks three fixed channel names, skips the one equal to str, and returns true at the first
     * one ChannelChecker reports active; a null str throws on the equals call.
     */
    public boolean hasOtherActive(String str) {
        String string1 = StringLookup._se_v1("").intern();
        String string2 = StringLookup._se_v1("").intern();
        for (String channel : Arrays.asList(new String[]{StringLookup._se_v1("").intern(), string1, string2})) {
            if (!str.equals(channel) && ChannelChecker.getInstance().isActive(channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When more than one flag is set, the first wins, then the second, then the third; null means
     * nothing has been picked yet.
     */
    public final String resolveChannel() {
        if (this.firstChannelPicked) {
            return StringLookup._se_v1("").intern();
        }
        if (this.secondChannelPicked) {
            return StringLookup._se_v1("").intern();
        }
        if (this.thirdChannelPicked) {
            return StringLookup._se_v1("").intern();
        }
        return null;
    }

    public final boolean anyFlag(boolean z, boolean z2, boolean z3) {
        return z2 || z || z3;
    }

    /**
     * True when the current process name contains either of two markers; a null process name would
     * throw here.
     */
    public boolean isSpecialProcess() {
        String processName = ProcessNameReader.getProcessName(RuntimeInfo.getContext());
        return processName.contains(StringLookup._se_v1("").intern()) || processName.contains(StringLookup._se_v1("").intern());
    }

    public String selectChannel() {
        String keyA = StringLookup._se_v1("").intern();
        boolean chkA = ConfigProxy.INSTANCE.getConfig().getCachedConfig(keyA).enabled;
        String keyB = StringLookup._se_v1("").intern();
        boolean chkB = ConfigProxy.INSTANCE.getConfig().getCachedConfig(keyB).enabled;
        String keyC = StringLookup._se_v1("").intern();
        boolean chkC = ConfigProxy.INSTANCE.getConfig().getCachedConfig(keyC).enabled;

        // With all three flags off, returns a fixed fallback without reading or setting the picked
        // flags.
        if (!anyFlag(chkA, chkB, chkC)) {
            return StringLookup._se_v1("").intern();
        }

        String resolved = resolveChannel();
        if (resolved != null) {
            return resolved;
        }

        ArrayList<String> channels = collectChannels(chkA, chkB, chkC);
        // The draw is uniform: with two enabled channels, Math.random() * 2 lies in [0, 2) and
        // truncates to index 0 or 1.
        String chosen = channels.get((int) (Math.random() * channels.size()));

        // Flag the picked channel for resolveChannel()
        if (chosen.equals(keyB)) {
            this.secondChannelPicked = true;
        } else if (chosen.equals(keyA)) {
            this.firstChannelPicked = true;
        } else if (chosen.equals(keyC)) {
            this.thirdChannelPicked = true;
        }
        // If chosen matches none of the three keys, no flag is set and the next call draws again.
        return chosen;
    }
}
