/*
 * Packs five caller strings into an AttaEvent and hands it to the shared AttaEventReporter for
 * asynchronous reporting, but only when the q0 check on the event name returns true.
 */
package com.tencent.rmonitor.sla;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.proguard.q0;
import com.tencent.rmonitor.common.logger.Logger;

public class ParamReporter {

    public static void report(String key, String message, String extra, String traceId, String sessionId) {
        q0 gate = q0.a.a();
        String eventName = StringLookup._se_v1("").intern();
        if (!gate.a(eventName)) {
            Logger.INSTANCE.d(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern()
            );
            return;
        }

        AttaEvent attaEvent = new AttaEvent(eventName);
        attaEvent.setParam0(key);
        attaEvent.setParam1(message);
        attaEvent.setParam2(extra);
        attaEvent.setParam3(traceId);
        // The fifth argument goes to slot 7, not slot 4, so slots 4 to 6 are not set on this
        // event.
        attaEvent.setParam7(sessionId);
        AttaEventReporter.Companion.getInstance().reportAsync(attaEvent, true);
    }
}
