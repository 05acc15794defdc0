/* Stand-in for Bugly's frame-drop tracker variant Jb (outside code, not served): the tree's FrameDropTracker state; no frame source feeds it here. */
package com.tencent.bugly.proguard;

public class FrameDropTrackerJb extends FrameDropTracker {
}
