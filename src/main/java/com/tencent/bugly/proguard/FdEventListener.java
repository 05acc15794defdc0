/*
 * Listens for input on a file descriptor registered with a MessageQueue and passes a signalled
 * leak event to FdLeakMonitor. A read whose first byte is 101 triggers handleLeakEvent(true),
 * while other data is ignored and the listener stays registered. A read failure turns off leak
 * detection for this run and unregisters the listener.
 */
package com.tencent.bugly.proguard;

import android.os.MessageQueue;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.fd.FdLeakMonitor;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public class FdEventListener implements MessageQueue.OnFileDescriptorEventListener {

    public final int onFileDescriptorEvents(FileDescriptor fileDescriptor, int i) {
        // 1 is EVENT_INPUT; returning 0 unregisters the listener
        if (i == 1) {
            try {
                FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
                byte[] bArr = new byte[1024];
                if (fileInputStream.read(bArr) > 0 && bArr[0] == 101) {
                    FdLeakMonitor.InstanceHolder.getInstance().handleLeakEvent(true);
                }
            } catch (Throwable th) {
                FdLeakMonitor.nEnableLeakDetectThisTime(false);
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), th);
                return 0;
            }
        }
        return 1;
    }
}
