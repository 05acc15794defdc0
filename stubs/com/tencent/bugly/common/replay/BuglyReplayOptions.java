/* Stand-in for BuglyReplayOptions (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.replay;

public class BuglyReplayOptions {
    public static class BuglyReplayQuality {
        public static final BuglyReplayQuality HIGH = new BuglyReplayQuality();
        public static final BuglyReplayQuality LOW = new BuglyReplayQuality();
        public static final BuglyReplayQuality MEDIUM = new BuglyReplayQuality();
    }
}
