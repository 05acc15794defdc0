/* Stand-in for SceneSnapshot (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class SceneSnapshot {
    public com.tencent.bugly.proguard.SceneSnapshot.Entry currentEntry() { return null; }
    public java.util.List entries() { return null; }
    public java.util.ArrayList samples() { return null; }
    public static class Entry {
        public Object endTime;
        public Object sceneId;
        public Object sceneName;
        public Object startTime;
        public long timestamp;
        public long windowMs;
        public boolean isValid() { return false; }
    }
    public static class Sample {
        public Object extra;
        public Object flags;
        public Object id;
        public Object name;
        public Object type;
        public Object value;
    }
}
