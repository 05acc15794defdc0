/* Stand-in for Bugly's frame-drop tracker variant O (outside code, not served): the tree's FrameDropTracker state; no frame source feeds it here. */
package com.tencent.bugly.proguard;

public class FrameDropTrackerO extends FrameDropTracker {
}
