/* Stand-in for kg (outside code, not served): written from its one caller (SamplingHandler's foreground listener); an activity-lifecycle listener base. */
package com.tencent.bugly.proguard;

public class kg extends LifecycleListener {
}
