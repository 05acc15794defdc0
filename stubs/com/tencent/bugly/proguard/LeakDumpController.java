/* Stand-in for the SDK's activity-leak watch controller (outside code, not served): begins and ends the tree's InstrumentationHook for the watcher, where the hook is needed. */
package com.tencent.bugly.proguard;

public class LeakDumpController {
    private final InstrumentationHook hook;

    public LeakDumpController(LeakWatcher watcher) { hook = new InstrumentationHook(watcher); }

    public void begin() {
        if (hook.isHookRequired()) hook.tryHook();
    }

    public void end() { hook.unhook(); }
}
